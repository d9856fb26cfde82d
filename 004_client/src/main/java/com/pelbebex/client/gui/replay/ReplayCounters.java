/*
 * Draws up to three right-aligned HUD boxes, each only when its count is positive: a piglin face
 * with the stacked bastion piglin count, a blaze face with the blaze kill count, and an end
 * crystal sprite with the remaining crystal count. Each box is sized from its icon width plus the
 * text width, placed 10 pixels from the right edge and centred vertically in a 14-pixel-high
 * frame. The piglin and blaze models are built on first use and kept in static fields, and only
 * their parts are used to draw the faces.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.overlay.BastionPiglins;
import com.pelbebex.client.anticheat.replay.overlay.BlazeKills;
import com.pelbebex.client.anticheat.replay.overlay.EndCrystals;
import com.pelbebex.client.utils.EntityFace;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4836;
import net.minecraft.class_4840;
import net.minecraft.class_555;
import net.minecraft.class_630;

/** Right-edge HUD counters: bastion piglin count, blaze kills and remaining end crystals. */
public final class ReplayCounters {
    private static final class_2960 PIGLIN_TEXTURE = new class_2960("textures/entity/piglin/piglin.png");
    private static final int PIGLIN_FACE_HEIGHT = 8;
    /**
     * The piglin ears are drawn one pixel wide on each side of the head and two pixels below its
     * top, which is why the piglin face widths add 2 to the measured head width.
     */
    private static final int PIGLIN_EAR_WIDTH = 1;
    private static final int PIGLIN_EAR_TOP = 2;

    private static final class_2960 BLAZE_TEXTURE = new class_2960("textures/entity/blaze.png");
    private static final int FACE_HEIGHT = 8;

    private static final class_2960 END_CRYSTAL_SPRITE = new class_2960("item/end_crystal");
    /**
     * The crystal sprite is drawn at 11×11. ICON_GAP is the space between the icon and the number
     * in all three boxes.
     */
    private static final int ICON_SIZE = 11;
    private static final int ICON_GAP = 3;

    private static class_4840<class_4836> piglinModel;
    private static class_555<class_1297> blazeModel;

    private ReplayCounters() {
    }

    /** Renders the three counter widgets. */
    public static void render(class_4587 matrices, class_310 client, int width, int height) {
        // The boxes are drawn in this order, so a later box is painted over an earlier one
        // wherever they share pixels.
        renderPiglinCount(matrices, client.field_1772, width, height);
        renderBlazeCount(matrices, client.field_1772, width, height);
        renderCrystalCount(matrices, client, width, height);
    }

    private static void renderBlazeCount(class_4587 matrices, class_327 textRenderer, int width, int height) {
        int kills = BlazeKills.getKills();
        if (kills <= 0) {
            return;
        }

        class_630 head = blazeHead();
        int faceWidth = EntityFace.measureWidth(FACE_HEIGHT, head);
        String count = String.valueOf(kills);
        // The 6 is 3 pixels of padding on each side. For example, a face 8 wide and a count 11
        // wide give 6+8+3+11 = 28, so boxX is width-38.
        int boxWidth = 6 + faceWidth + ICON_GAP + textRenderer.method_1727(count);
        int boxX = width - 10 - boxWidth;
        // This centres the 14-pixel box vertically. For example, a height of 240 gives boxY 113.
        int boxY = (height - 14) / 2;

        ReplayStyle.drawBox(matrices, boxX, boxY, boxWidth, 14, false, false);

        int face = boxX + 3;
        // The blaze texture sheet is 64×32, and those dimensions are passed so the part maps onto
        // the right texels.
        EntityFace.renderPart(matrices, face, boxY + 3, 1.0f, BLAZE_TEXTURE, 64.0f, 32.0f, head);
        textRenderer.method_1720(matrices, count, face + faceWidth + ICON_GAP, boxY + 3, 0xFFFFFFFF);
    }

    private static class_630 blazeHead() {
        if (blazeModel == null) {
            blazeModel = new class_555<>();
        }

        // The first part returned by the model's part iterable is used as the blaze face, so this
        // depends on that iteration order.
        return blazeModel.method_22960().iterator().next();
    }

    private static void renderPiglinCount(class_4587 matrices, class_327 textRenderer, int width, int height) {
        int piglins = BastionPiglins.getStackedPiglins();
        if (piglins <= 0) {
            return;
        }

        int faceWidth = getPiglinFaceWidth();
        String count = String.valueOf(piglins);
        int boxWidth = 6 + faceWidth + ICON_GAP + textRenderer.method_1727(count);
        int boxX = width - 10 - boxWidth;
        int boxY = (height - 14) / 2;

        ReplayStyle.drawBox(matrices, boxX, boxY, boxWidth, 14, false, false);
        // The returned width equals getPiglinFaceWidth(), so the text offset computed on the next
        // line matches what was drawn.
        renderPiglinFace(matrices, boxX + 3, boxY + 3);
        textRenderer.method_1720(matrices, count, boxX + 3 + faceWidth + ICON_GAP,
                boxY + 3, 0xFFFFFFFF);
    }

    /** Face width including the one-pixel ear on each side. */
    private static int getPiglinFaceWidth() {
        return EntityFace.measureWidth(PIGLIN_FACE_HEIGHT, piglinHead()) + 2;
    }

    /** Draws the piglin head flanked by its ears and returns the drawn width. */
    private static int renderPiglinFace(class_4587 matrices, int x, int y) {
        class_630 head = piglinHead();
        int headWidth = EntityFace.measureWidth(PIGLIN_FACE_HEIGHT, head);

        // The part drawn at x is the left ear. The head follows one pixel to the right, and the
        // other ear is drawn right after the head's measured width.
        EntityFace.renderPart(matrices, x, y + PIGLIN_EAR_TOP, 1.0f, PIGLIN_TEXTURE, 64.0f, 64.0f,
                piglinModel.field_22405);
        EntityFace.renderPart(matrices, x + PIGLIN_EAR_WIDTH, y, 1.0f, PIGLIN_TEXTURE, 64.0f, 64.0f, head);
        EntityFace.renderPart(matrices, x + PIGLIN_EAR_WIDTH + headWidth, y + PIGLIN_EAR_TOP, 1.0f,
                PIGLIN_TEXTURE, 64.0f, 64.0f, piglinModel.field_22404);

        return headWidth + 2;
    }

    private static void renderCrystalCount(class_4587 matrices, class_310 client, int width, int height) {
        int remaining = EndCrystals.getRemainingCrystals();
        if (remaining <= 0) {
            return;
        }

        class_327 textRenderer = client.field_1772;
        String count = String.valueOf(remaining);
        // The content width is the icon, the gap and the text, and the box adds 3 pixels of
        // padding on each side.
        int contentWidth = ICON_SIZE + ICON_GAP + textRenderer.method_1727(count);
        int boxWidth = 6 + contentWidth;
        int boxX = width - 10 - boxWidth;
        int boxY = (height - 14) / 2;

        ReplayStyle.drawBox(matrices, boxX, boxY, boxWidth, 14, false, false);

        // The sprite is looked up in the atlas named by class_1059.field_5275. That same atlas
        // texture is bound before drawing.
        class_1058 sprite = client.method_1549(class_1059.field_5275).apply(END_CRYSTAL_SPRITE);
        client.method_1531().method_22813(class_1059.field_5275);
        // The colour is reset to opaque white so that a tint left by earlier drawing does not
        // colour the icon, and blending lets the sprite's transparent pixels show the box.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The 11-pixel icon starts 1 pixel below the box top inside the 14-pixel box, while the
        // text sits 3 pixels down.
        class_332.method_25298(matrices, boxX + 3, boxY + 1, 0,
                ICON_SIZE, ICON_SIZE, sprite);
        textRenderer.method_1720(matrices, count, boxX + 3 + ICON_SIZE + ICON_GAP,
                boxY + 3, 0xFFFFFFFF);
    }

    private static class_630 piglinHead() {
        if (piglinModel == null) {
            // The model is built with 0.0 and a 64×64 texture size, matching the 64×64 sheet
            // passed when its parts are drawn.
            piglinModel = new class_4840<>(0.0f, 64, 64);
        }

        return piglinModel.field_3398;
    }

}
