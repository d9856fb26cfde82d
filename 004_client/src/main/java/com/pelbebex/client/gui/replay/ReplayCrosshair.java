/*
 * Draws a 15-pixel crosshair from the GUI icons sheet at the centre of the scaled window, with an
 * attack-cooldown bar beneath it. Drawing happens only when no screen other than ReplayScreen is
 * open, the client option field_1850 is 0, and the replay camera is in PLAYER_CAM mode. The
 * cooldown bar appears only for one value of option field_1895 and only while the recorded
 * player's cooldown progress is below 1.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4061;
import net.minecraft.class_4493;
import net.minecraft.class_4587;

/**
 * Draws the crosshair and attack-cooldown indicator while a replay is viewed through the
 * recorded player's camera in first person.
 */
public final class ReplayCrosshair {
    private static final class_2960 ICONS = new class_2960("textures/gui/icons.png");
    private static final int SIZE = 15;

    private ReplayCrosshair() {
    }

    /** Renders the cursor and the attack-charge bar for the recorded player. */
    public static void render(class_4587 matrices, class_310 client) {
        // Any other open screen suppresses the crosshair, but ReplayScreen itself does not.
        if (client.field_1755 != null && !(client.field_1755 instanceof ReplayScreen)) {
            return;
        }

        if (client.field_1690.field_1850 != 0) {
            return;
        }

        if (PlayerCamera.getMode() != CameraMode.PLAYER_CAM) {
            return;
        }

        // This centres the 15×15 glyph. For example, a scaled width of 427 gives x = (427-15)/2 =
        // 206.
        int x = (client.method_22683().method_4486() - SIZE) / 2;
        int y = (client.method_22683().method_4502() - SIZE) / 2;

        client.method_1531().method_22813(ICONS);
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(class_4493.class_4535.field_22538,
                class_4493.class_4534.field_22524, class_4493.class_4535.field_22534,
                class_4493.class_4534.field_22527);
        // The glyph is the 15×15 region at texel (0,0) of the 256×256 icons sheet.
        class_332.method_25290(matrices, x, y, 0, 0, SIZE, SIZE, 256, 256);

        if (client.field_1690.field_1895 == class_4061.field_18152) {
            float progress = PlayerCamera.getAttackCooldownProgress(0.0f);
            if (progress < 1.0f) {
                int barX = client.method_22683().method_4486() / 2 - 8;
                // The bar sits 9 pixels below the centre (-7 + 16) and is 16 pixels wide, centred
                // by the -8.
                int barY = client.method_22683().method_4502() / 2 - 7 + 16;
                class_332.method_25290(matrices, barX, barY, 36, 94, 16, 4, 256, 256);
                // The fill is drawn over the background at v=94, u=52. Its width is progress×17
                // truncated, so a progress of 0.5 gives 8 pixels.
                class_332.method_25290(matrices, barX, barY, 52, 94, (int) (progress * 17.0f), 4, 256, 256);
            }
        }

        // The custom blend function is restored to the default and blending is disabled, so HUD
        // drawing after this is unaffected.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }
}
