/*
 * Radial-menu entry that flips the replay processor's follow-dimension flag, labels itself with
 * that flag's state, and draws its icon at half opacity while the flag is off.
 */
package com.pelbebex.client.gui.widget.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.LiveMatchHud;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5244;
import net.minecraft.class_531;
import net.minecraft.class_537;
import net.minecraft.server.MinecraftServer;

public class ToggleFollowMenu implements class_537 {

    @Override
    public void method_2783(class_531 radialMenuWidget) {
        // Nothing happens without a replay processor, and clicks are ignored while loading or when
        // no server is returned.
        PelbeBexClient.getReplayProcessor().ifPresent(replayProcessor -> {
            MinecraftServer server = class_310.method_1551().method_1576();
            if (server != null && !replayProcessor.isLoading()) {
                replayProcessor.setFollowDimension(!replayProcessor.isFollowDimension());
            }
        });
    }

    @Override
    public class_2561 method_16892() {
        // The suffix comes from isActive, so the label shows the flag's state when built.
        return new class_2588("projectelo.text.toggle_follow_mode").method_27693(": ").method_10852(this.isActive() ? class_5244.field_24332 : class_5244.field_24333);
    }

    @Override
    public void method_2784(class_4587 matrixStack, float delta, int index) {
        class_310.method_1551().method_1531().method_22813(LiveMatchHud.STRUCTURE_ICONS);
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        // Alpha is 1 when following and 0.5 otherwise, and blending must be enabled for it to
        // apply.
        RenderSystem.color4f(1f, 1f, 1f, this.isActive() ? 1f : 0.5f);
        // Draws the 16 by 16 cell at texture offset (0, 48) of the 64 by 64 sheet.
        class_332.method_25290(matrixStack, 0, 0, 0, 48, 16, 16, 64, 64);
        RenderSystem.popMatrix();
    }

    public boolean isActive() {
        // Reports false when no replay processor exists.
        return PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isFollowDimension).orElse(false);
    }

    @Override
    public boolean method_16893() {
        return PelbeBexClient.getReplayProcessor().isPresent();
    }
}
