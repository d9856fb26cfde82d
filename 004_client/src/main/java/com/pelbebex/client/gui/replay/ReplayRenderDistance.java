/*
 * Checks the recorded render distance every frame and restarts a timer whenever it differs from
 * the last value seen. The toast is drawn fully opaque for HOLD_MS, then fades linearly over a
 * further 400 ms.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_156;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * Toast announcing the recorded render distance whenever it changes, fading out after three
 * seconds.
 */
public final class ReplayRenderDistance {

    private static final long HOLD_MS = 3000L;

    /**
     * Starting at -1 makes the first recorded value count as a change.
     */
    private static int shownRenderDistance = -1;
    private static long changedAt;

    private ReplayRenderDistance() {
    }

    public static void render(net.minecraft.class_4587 matrices, net.minecraft.class_310 client, int y) {
        int renderDistance = PlayerCamera.getRecordedRenderDistance();
        long now = net.minecraft.class_156.method_658();
        // Changes are tracked before the visibility checks, so a change made while the HUD is
        // hidden still restarts the timer. The toast then appears if the HUD becomes visible
        // within the window.
        if (renderDistance != shownRenderDistance) {
            shownRenderDistance = renderDistance;
            changedAt = now;
        }
        // A distance of zero or below is never shown.
        if (renderDistance <= 0 || !ReplayStatusHud.isVisible() || PlayerCamera.isGhostMode()) {
            return;
        }
        long age = now - changedAt;
        if (age > HOLD_MS + 400L) {
            return;
        }
        // For example, an age of 3200 gives 1 - 200/400 = 0.5.
        float alpha = age <= HOLD_MS ? 1.0F : 1.0F - (age - HOLD_MS) / 400.0F;
        // Nearly transparent frames are skipped entirely.
        if (alpha <= 0.02F) {
            return;
        }
        String text = new net.minecraft.class_2588("projectelo.replay.render_distance", renderDistance)
                .getString();
        int width = client.field_1772.method_1727(text) + 6;
        // blending on so the fading box and text are translucent
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        ReplayStyle.drawFadedBox(matrices, 10, y, width, 14, alpha);
        client.field_1772.method_1720(matrices, text, 13, y + 3, ReplayStyle.withAlpha(-1, alpha));
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }
}
