/*
 * Static drawing helpers for screens: outlined and centred text, thick lines, layered player
 * heads, colour gradients, colour interpolation, text with a moving gradient, and a scrolling
 * glint overlay. Colours are packed ints with alpha in the top byte. Each helper changes
 * RenderSystem state, such as blending, texturing and colour, and sets most of it back before
 * returning. The gradient and glint text methods push a stencil from StencilStack, draw the text
 * as the mask, and then paint the effect inside it.
 */
package com.pelbebex.client.utils;

import com.pelbebex.queui.utils.StencilStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_1159;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4493;
import net.minecraft.class_4587;
import net.minecraft.class_5348;
import net.minecraft.class_918;

import org.jetbrains.annotations.Nullable;

public class RenderUtils {

    /**
     * x is the horizontal centre, not the left edge. The copy is drawn at the eight one-pixel
     * offsets first, and the original is drawn last so it sits on top of that border.
     */
    public static void drawOutlineText(class_327 textRenderer, class_4587 matrices, class_2561 text, int x, int y) {
        class_2561 backText = text.method_27662().method_27695(class_124.field_1067, class_124.field_1074);
        x -= textRenderer.method_27525(text) / 2;

        textRenderer.method_27528(matrices, backText, x-1, y-1, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x, y-1, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x+1, y-1, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x-1, y, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x+1, y, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x-1, y+1, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x, y+1, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x+1, y+1, 0xFFFFFF);

        textRenderer.method_27528(matrices, text, x, y, 0xFFFFFF);
    }

    /**
     * The quad is 2 * size thick. Whenever the x values differ, the thickness is added along y,
     * and the end points are ordered by x so the four vertices keep the same winding. Only when x1
     * == x2 is the thickness added along x instead. The colour 0x80FF0000 gives r 1, g 0, b 0 and
     * a about 0.5.
     */
    public static void drawLine(class_4587 matrices, int x1, int y1, int x2, int y2, float size, int color) {
        matrices.method_22903();
        RenderSystem.enableBlend();
        RenderSystem.disableTexture();
        RenderSystem.defaultBlendFunc();
        class_1159 matrix = matrices.method_23760().method_23761();
        float r = ((color >> 16) & 255) / 255.0f;
        float g = ((color >> 8) & 255) / 255.0f;
        float b = (color & 255) / 255.0f;
        float a = ((color >> 24) & 255) / 255.0f;
        class_289 tessellator = class_289.method_1348();
        class_287 bufferBuilder = tessellator.method_1349();
        bufferBuilder.method_1328(7, class_290.field_1576);
        if (x1 > x2) {
            bufferBuilder.method_22918(matrix, x2, y2 + size, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x1, y1 + size, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x1, y1 - size, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x2, y2 - size, 0).method_22915(r, g, b, a).method_1344();
        } else if (x1 < x2) {
            bufferBuilder.method_22918(matrix, x1, y1 + size, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x2, y2 + size, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x2, y2 - size, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x1, y1 - size, 0).method_22915(r, g, b, a).method_1344();
        } else if (y1 > y2) {
            bufferBuilder.method_22918(matrix, x2 + size, y2, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x2 - size, y2, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x1 - size, y1, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x1 + size, y1, 0).method_22915(r, g, b, a).method_1344();
        } else {
            bufferBuilder.method_22918(matrix, x1 + size, y1, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x1 - size, y1, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x2 - size, y2, 0).method_22915(r, g, b, a).method_1344();
            bufferBuilder.method_22918(matrix, x2 + size, y2, 0).method_22915(r, g, b, a).method_1344();
        }
        bufferBuilder.method_1326();
        class_286.method_1309(bufferBuilder);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        matrices.method_22909();
    }

    public static void renderPlayerHead(UUID uuid, class_4587 matrixStack, int x, int y, int width, int height) {
        renderPlayerHead(uuid, matrixStack, x, y, width, height, 1f);
    }

    /**
     * Draws the 8 by 8 region at u 8, then the one at u 40, from a 64 by 64 texture into the same
     * box, so the second layers over the first. The colour is reset to opaque afterwards so later
     * draws are not tinted by alpha.
     */
    public static void renderPlayerHead(UUID uuid, class_4587 matrixStack, int x, int y, int width, int height, float alpha) {
        class_310.method_1551().method_1531().method_22813(playerSkin(uuid));
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(1, 1, 1, alpha);
        class_332.method_25293(matrixStack, x, y, width, height, 8f, 8f, 8, 8, 64, 64);
        class_332.method_25293(matrixStack, x, y, width, height, 40f, 8f, 8, 8, 64, 64);
        RenderSystem.color4f(1, 1, 1, 1);
        RenderSystem.disableBlend();
    }

    private static class_2960 playerSkin(UUID uuid) {
        // A null uuid uses class_1068.method_4649() instead of looking up a skin.
        return uuid == null ? class_1068.method_4649() : TextureUtils.getPlayerSkin(uuid);
    }

    /**
     * With vertical set, colorStart is on the yStart edge and colorEnd on the yEnd edge. Otherwise
     * they are on the xStart and xEnd edges. The shade model is switched for the draw and then
     * switched back.
     */
    public static void fillGradient(class_4587 matrices, int xStart, int yStart, int xEnd, int yEnd, int colorStart, int colorEnd, boolean vertical) {
        RenderSystem.disableTexture();
        RenderSystem.enableBlend();
        RenderSystem.disableAlphaTest();
        RenderSystem.defaultBlendFunc();
        RenderSystem.shadeModel(7425);

        class_289 tessellator = class_289.method_1348();
        class_287 bufferBuilder = tessellator.method_1349();
        bufferBuilder.method_1328(7, class_290.field_1576);
        class_1159 matrix4f = matrices.method_23760().method_23761();
        float a1 = (float) (colorStart >> 24 & 255) / 255.0F;
        float r1 = (float) (colorStart >> 16 & 255) / 255.0F;
        float g1 = (float) (colorStart >> 8 & 255) / 255.0F;
        float b1 = (float) (colorStart & 255) / 255.0F;
        float a2 = (float) (colorEnd >> 24 & 255) / 255.0F;
        float r2 = (float) (colorEnd >> 16 & 255) / 255.0F;
        float g2 = (float) (colorEnd >> 8 & 255) / 255.0F;
        float b2 = (float) (colorEnd & 255) / 255.0F;
        if(vertical) {
            bufferBuilder.method_22918(matrix4f, xEnd, yStart, 0f).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xStart, yStart, 0f).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xStart, yEnd, 0f).method_22915(r2, g2, b2, a2).method_1344();
            bufferBuilder.method_22918(matrix4f, xEnd, yEnd, 0f).method_22915(r2, g2, b2, a2).method_1344();
        } else {
            bufferBuilder.method_22918(matrix4f, xStart, yStart, 0f).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xStart, yEnd, 0f).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xEnd, yEnd, 0f).method_22915(r2, g2, b2, a2).method_1344();
            bufferBuilder.method_22918(matrix4f, xEnd, yStart, 0f).method_22915(r2, g2, b2, a2).method_1344();
        }
        tessellator.method_1350();

        RenderSystem.shadeModel(7424);
        RenderSystem.disableBlend();
        RenderSystem.enableAlphaTest();
        RenderSystem.enableTexture();
    }

    /**
     * Interpolates each channel on its own and truncates toward zero. For example, 0xFF000000 to
     * 0xFFFFFFFF at t 0.5 gives channels 255, 127, 127, 127, which is 0xFF7F7F7F.
     */
    public static int lerpColor(int start, int end, float t) {
        int a1 = (start >> 24) & 0xff;
        int r1 = (start >> 16) & 0xff;
        int g1 = (start >> 8) & 0xff;
        int b1 =  start & 0xff;

        int a2 = (end >> 24) & 0xff;
        int r2 = (end >> 16) & 0xff;
        int g2 = (end >> 8) & 0xff;
        int b2 =  end & 0xff;

        int a = (int)(a1 + (a2 - a1) * t);
        int r = (int)(r1 + (r2 - r1) * t);
        int g = (int)(g1 + (g2 - g1) * t);
        int b = (int)(b1 + (b2 - b1) * t);

        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Maps each hash to a fixed random time offset so that every text fades with its own steady
     * phase; entries are never removed.
     */
    private static final Map<Integer, Integer> TEXT_ANIMATE_RANDOM_MAP = new HashMap<>();

    /**
     * Draws the text at x, y with a gradient that fades back and forth between the two colours;
     * a non-null hash gives the fade a random phase that is kept per hash.
     */
    public static void renderAnimatedText(class_4587 matrixStack, class_5348 text, int x, int y, int startColor, int endColor, int fadeTime, @Nullable Integer hash) {
        RenderSystem.pushMatrix();
        class_327 textRenderer = class_310.method_1551().field_1772;
        textRenderer.method_27517(matrixStack, text, x, y, 0xFFFFFF);
        // fadeTime must be positive. nextInt rejects a bound of zero or less, and the modulo below
        // would divide by zero.
        if (hash != null) TEXT_ANIMATE_RANDOM_MAP.putIfAbsent(hash, new Random().nextInt(fadeTime * 2));
        // A triangle wave over a 2 * fadeTime period: it is 1 at the start of the period, 0
        // halfway and 1 again at the end. With fadeTime 1000 and a phase of 500, this is |0.25 -
        // 0.5| * 2 = 0.5.
        float progress = Math.abs(((System.currentTimeMillis() + (hash == null ? 0 : TEXT_ANIMATE_RANDOM_MAP.get(hash))) % (fadeTime * 2)) / (float) (fadeTime * 2) - 0.5f) * 2;
        int width = textRenderer.method_27525(text);
        // The text is drawn into the stencil, and the gradient is then painted only inside the
        // glyphs. The gradient is a fixed 9 pixels tall.
        StencilStack.push();
        textRenderer.method_27528(matrixStack, text, x, y, 0xFFFFFF);
        StencilStack.endWrite(StencilStack.Mode.INSIDE);
        // The ends use progress and 1 - progress, so the two colours swap sides over each cycle.
        fillGradient(matrixStack, x, y, x + width, y + 9, lerpColor(startColor, endColor, progress), lerpColor(startColor, endColor, Math.abs(1 - progress)), false);
        StencilStack.pop();
        RenderSystem.popMatrix();
    }

    /**
     * GLINT_TEXT_STRENGTH is split across passes. GLINT_PASS_OFFSET shifts each pass's time so the
     * passes move out of step, and GLINT_REGION_SIZE is the glint's height over the text.
     */
    private static final float GLINT_TEXT_STRENGTH = 0.5f;
    private static final int GLINT_PASS_OFFSET = 1700;
    private static final int GLINT_REGION_SIZE = 10;

    public static void renderGlintText(class_4587 matrices, class_327 textRenderer, class_2561 text, int x, int y, int randomHash) {
        renderGlintText(matrices, textRenderer, text, x, y, randomHash, 1);
    }

    /**
     * The text is drawn once to build the stencil mask and again as visible text, and the glint
     * passes are then added inside the glyphs only. Dividing by sqrt(passes) gives 4 passes a
     * strength of 0.25 each. With zero passes no glint is drawn.
     */
    public static void renderGlintText(class_4587 matrices, class_327 textRenderer, class_2561 text, int x, int y, int randomHash, int passes) {
        RenderSystem.pushMatrix();
        int width = textRenderer.method_27525(text) + 1;

        StencilStack.push();
        textRenderer.method_27517(matrices, text, x, y, 0xFFFFFF);
        StencilStack.endWrite(StencilStack.Mode.INSIDE);
        textRenderer.method_27517(matrices, text, x, y, 0xFFFFFF);

        float passStrength = GLINT_TEXT_STRENGTH / (float) Math.sqrt(passes);
        for (int pass = 0; pass < passes; pass++) {
            renderGlint(matrices, x, y, width, GLINT_REGION_SIZE, randomHash + pass * GLINT_PASS_OFFSET, 0xFFFFFF, passStrength);
        }

        StencilStack.pop();
        RenderSystem.popMatrix();
    }

    public static void renderGlint(class_4587 matrixStack, int x, int y, int width, int height, int randomHash) {
        renderGlint(matrixStack, x, y, width, height, randomHash, 0xFFFFFF, 0.8f);
    }

    /**
     * randomHash shifts the time so that different callers scroll out of step. u repeats every
     * 5000 time units and v every 10000. At time 12500, u is 0.5, which is 64 of the 128 texture
     * width, and v is 0.25, which is 32.
     */
    public static void renderGlint(class_4587 matrixStack, int x, int y, int width, int height, int randomHash, int tintRgb, float strength) {
        long time = class_156.method_658() + randomHash;
        float uOffset = (time % 5000) / 5000f;
        float vOffset = (time % 10000) / 10000f;
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(class_4493.class_4535.field_22534, class_4493.class_4534.field_22518);

        // Alpha stays 1, so the strength is applied by scaling the tint's colour channels. The
        // colour and blend function are reset afterwards.
        RenderSystem.color4f(
                (((tintRgb >> 16) & 0xFF) / 255f) * strength,
                (((tintRgb >> 8) & 0xFF) / 255f) * strength,
                ((tintRgb & 0xFF) / 255f) * strength,
                1.0f
        );
        class_310.method_1551().method_1531().method_22813(class_918.field_21010);
        // A 10 by 10 region of the 128 by 128 texture is stretched over the whole box, so the
        // pattern looks larger in larger boxes.
        class_332.method_25293(matrixStack, x, y, width, height, uOffset * 128, vOffset * 128, 10, 10, 128, 128);

        RenderSystem.color4f(1, 1, 1, 1);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }
}
