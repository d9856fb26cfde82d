/*
 * A spectator-menu entry that flips the replay processor's name-tag display flag when used and
 * shows whether it is on. Each method reads the processor through the optional from
 * PelbeBexClient.getReplayProcessor. With no processor, using the entry does nothing, the label
 * and icon read as off, and the entry is disabled. The entry is enabled only while the processor
 * has at least one active tracker.
 */
package com.pelbebex.client.gui.widget.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.utils.TextureUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_531;
import net.minecraft.class_537;

public class ToggleNameTagDisplayMenu implements class_537 {

    @Override
    public void method_2783(class_531 menu) {
        // Reads the current flag and writes its negation, so each use toggles it once.
        PelbeBexClient.getReplayProcessor()
                .ifPresent(replayProcessor -> replayProcessor.setDisplayNameTag(!replayProcessor.shouldDisplayNameTag()));
    }

    @Override
    public class_2561 method_16892() {
        return new class_2588("projectelo.text.visibility_name").method_27693(": ").method_10852(isActive() ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text());
    }

    @Override
    public void method_2784(class_4587 matrixStack, float tickDelta, int extra) {
        class_310.method_1551().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        // The icon column follows the state: u 32 when on and u 48 when off, both at v 32 in a 128
        // by 128 texture.
        class_332.method_25290(matrixStack, 0, 0, isActive() ? 32.0F : 48.0F, 32.0F, 16, 16, 128, 128);
        RenderSystem.popMatrix();
    }

    public boolean isActive() {
        return PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldDisplayNameTag).orElse(false);
    }

    @Override
    public boolean method_16893() {
        return PelbeBexClient.getReplayProcessor().map(replayProcessor -> !replayProcessor.getActiveTrackers().isEmpty()).orElse(false);
    }
}
