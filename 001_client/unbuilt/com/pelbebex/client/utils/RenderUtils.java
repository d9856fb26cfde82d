/*
 * Static helpers for 2D GUI drawing on a matrix stack: outlined centred text, thick lines and
 * gradient rectangles built as single coloured quads, player heads cut from a skin texture, a
 * scissor rectangle in pixel space, and text painted with a moving colour gradient. Colours are
 * handled as packed ARGB ints. renderAnimatedText ties the helpers together: it turns the clock
 * into a phase, makes two colours with lerpColor and paints them with fillGradient inside a
 * StencilStack section. Two static fields are shared across calls: one scissor capability tracker
 * used by enableScissor and disableScissor, and a map of per-hash phase offsets. drawLine,
 * fillGradient and renderPlayerHead each turn blending on for their draw and off again before
 * returning.
 */
package com.pelbebex.client.utils;

import com.pelbebex.queui.utils.StencilStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1041;
import net.minecraft.class_1159;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4493;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;

public class RenderUtils {

    /**
     * Centres the text on x but not on y. It draws a copy made by method_27662 with the two
     * class_124 formats at the eight neighbouring one-pixel offsets, then draws the original text
     * on top. For example, width 40 and x 100 give outline draws at x 79 to 81 and the main text
     * at 80.
     */
    public static void drawOutlineText(class_327 textRenderer, class_4587 matrices, class_2561 text, int x, int y) {
        class_2561 backText = text.method_27662().method_27695(class_124.field_1067, class_124.field_1074);
        x -= textRenderer.method_27525(text) / 2;
        textRenderer.method_27528(matrices, backText, x - 1, y - 1, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x, y - 1, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x + 1, y - 1, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x - 1, y, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x + 1, y, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x - 1, y + 1, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x, y + 1, 0xFFFFFF);
        textRenderer.method_27528(matrices, backText, x + 1, y + 1, 0xFFFFFF);
        textRenderer.method_27528(matrices, text, x, y, 0xFFFFFF);
    }

    /**
     * Draws the line as one quad of mode 7. A line that is not vertical is widened by ±size in y
     * at each end; a vertical line (x1 == x2) is widened by ±size in x. The branches list the
     * corners starting from the left end, or for vertical lines from the end with the smaller y,
     * whichever order the endpoints were passed in.
     */
    public static void drawLine(class_4587 matrices, int x1, int y1, int x2, int y2, float size, int color) {
        matrices.method_22903();
        RenderSystem.enableBlend();
        RenderSystem.disableTexture();
        RenderSystem.defaultBlendFunc();
        class_1159 matrix = matrices.method_23760().method_23761();
        // The channels are unpacked from ARGB. For example, 0x80FF0000 gives red 1.0, green 0,
        // blue 0 and alpha 128/255 ≈ 0.502; the & 255 removes the sign bits that >> 24 copies in.
        float red = (float) (color >> 16 & 255) / 255.0F;
        float green = (float) (color >> 8 & 255) / 255.0F;
        float blue = (float) (color & 255) / 255.0F;
        float alpha = (float) (color >> 24 & 255) / 255.0F;
        class_289 tessellator = class_289.method_1348();
        class_287 bufferBuilder = tessellator.method_1349();
        bufferBuilder.method_1328(7, class_290.field_1576);
        if (x1 > x2) {
            bufferBuilder.method_22918(matrix, x2, y2 + size, 0).method_22915(red, green, blue, alpha).method_1344();
            bufferBuilder.method_22918(matrix, x1, y1 + size, 0).method_22915(red, green, blue, alpha).method_1344();
            bufferBuilder.method_22918(matrix, x1, y1 - size, 0).method_22915(red, green, blue, alpha).method_1344();
            bufferBuilder.method_22918(matrix, x2, y2 - size, 0).method_22915(red, green, blue, alpha).method_1344();
        } else if (x1 < x2) {
            bufferBuilder.method_22918(matrix, x1, y1 + size, 0).method_22915(red, green, blue, alpha).method_1344();
            bufferBuilder.method_22918(matrix, x2, y2 + size, 0).method_22915(red, green, blue, alpha).method_1344();
            bufferBuilder.method_22918(matrix, x2, y2 - size, 0).method_22915(red, green, blue, alpha).method_1344();
            bufferBuilder.method_22918(matrix, x1, y1 - size, 0).method_22915(red, green, blue, alpha).method_1344();
        } else {
            if (y1 > y2) {
                bufferBuilder.method_22918(matrix, x2 + size, y2, 0).method_22915(red, green, blue, alpha).method_1344();
                bufferBuilder.method_22918(matrix, x2 - size, y2, 0).method_22915(red, green, blue, alpha).method_1344();
                bufferBuilder.method_22918(matrix, x1 - size, y1, 0).method_22915(red, green, blue, alpha).method_1344();
                bufferBuilder.method_22918(matrix, x1 + size, y1, 0).method_22915(red, green, blue, alpha).method_1344();
            } else {
                bufferBuilder.method_22918(matrix, x1 + size, y1, 0).method_22915(red, green, blue, alpha).method_1344();
                bufferBuilder.method_22918(matrix, x1 - size, y1, 0).method_22915(red, green, blue, alpha).method_1344();
                bufferBuilder.method_22918(matrix, x2 - size, y2, 0).method_22915(red, green, blue, alpha).method_1344();
                bufferBuilder.method_22918(matrix, x2 + size, y2, 0).method_22915(red, green, blue, alpha).method_1344();
            }
        }
        bufferBuilder.method_1326();
        class_286.method_1309(bufferBuilder);
        // Texture and blend are set back after the draw so that later textured drawing is not
        // affected.
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        matrices.method_22909();
    }

    /**
     * This overload draws at full opacity.
     */
    public static void renderPlayerHead(UUID uuid, class_4587 matrixStack, int x, int y, int width, int height) {
        renderPlayerHead(uuid, matrixStack, x, y, width, height, 1.0f);
    }

    /**
     * Binds the skin returned by TextureUtils.getPlayerSkin and stretches two 8x8 regions of the
     * 64x64 texture, at (8,8) and then (40,8), onto width by height at x, y. The second region is
     * drawn over the first.
     */
    public static void renderPlayerHead(UUID uuid, class_4587 matrixStack, int x, int y, int width, int height, float alpha) {
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        // This colour tints both blits, and because blend is enabled an alpha below 1 makes them
        // translucent.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, alpha);
        class_310.method_1551().method_1531().method_22813(TextureUtils.getPlayerSkin(uuid.toString()));
        class_332.method_25293(matrixStack, x, y, width, height, 8.0F, 8.0F, 8, 8, 64, 64);
        class_332.method_25293(matrixStack, x, y, width, height, 40.0F, 8.0F, 8, 8, 64, 64);
        // The colour and blend are reset, so later draws do not keep this alpha.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
        RenderSystem.popMatrix();
    }

    /**
     * A single tracker for GL_SCISSOR_TEST shared by enableScissor and disableScissor. It is one
     * state, not a stack: a second enableScissor only replaces the rectangle.
     */
    private final static RenderUtils.ScissorTestState SCISSOR = new RenderUtils.ScissorTestState();

    static class ScissorTestState {
        public final class_4493.class_1018 capState = new class_4493.class_1018(GL11.GL_SCISSOR_TEST);
    }

    /**
     * Converts GUI coordinates to window pixels by multiplying by the scale factor and flipping y,
     * since glScissor measures from the bottom edge. For example, with scale 2 and window height
     * 480, x 10, y 20, width 100, height 50 give sx 20, sy 480 − 70·2 = 340, sw 200, sh 100. The
     * casts truncate toward zero.
     */
    public static void enableScissor(int x, int y, int width, int height) {
        class_1041 window = class_310.method_1551().method_22683();
        int windowHeight = window.method_4506();
        double scaleFactor = window.method_4495();
        int sx = (int) (x * scaleFactor);
        int sy = (int) (windowHeight - (y + height) * scaleFactor);
        int sw = (int) (width * scaleFactor);
        int sh = (int) (height * scaleFactor);
        // The two thread assertions guard the capability change and the raw GL call respectively.
        RenderSystem.assertThread(RenderSystem::isOnGameThreadOrInit);
        SCISSOR.capState.method_4471();
        RenderSystem.assertThread(RenderSystem::isOnRenderThreadOrInit);
        GL11.glScissor(sx, sy, sw, sh);
    }

    public static void disableScissor() {
        RenderSystem.assertThread(RenderSystem::isOnGameThreadOrInit);
        SCISSOR.capState.method_4469();
    }

    /**
     * Fills the rectangle as one quad. With vertical true the yStart edge gets colorStart and the
     * yEnd edge gets colorEnd; with vertical false the colours go on the xStart and xEnd edges
     * instead. Shade model and alpha test are switched only for this draw. On return, blend is off
     * and texture and alpha test are on, whatever they were on entry.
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
        float a1 = (colorStart >> 24 & 255) / 255F;
        float r1 = (colorStart >> 16 & 255) / 255F;
        float g1 = (colorStart >> 8 & 255) / 255F;
        float b1 = (colorStart & 255) / 255F;
        float a2 = (colorEnd >> 24 & 255) / 255F;
        float r2 = (colorEnd >> 16 & 255) / 255F;
        float g2 = (colorEnd >> 8 & 255) / 255F;
        float b2 = (colorEnd & 255) / 255F;
        if (vertical) {
            bufferBuilder.method_22918(matrix4f, xEnd, yStart, 0).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xStart, yStart, 0).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xStart, yEnd, 0).method_22915(r2, g2, b2, a2).method_1344();
            bufferBuilder.method_22918(matrix4f, xEnd, yEnd, 0).method_22915(r2, g2, b2, a2).method_1344();
        } else {
            bufferBuilder.method_22918(matrix4f, xStart, yStart, 0).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xStart, yEnd, 0).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xEnd, yEnd, 0).method_22915(r2, g2, b2, a2).method_1344();
            bufferBuilder.method_22918(matrix4f, xEnd, yStart, 0).method_22915(r2, g2, b2, a2).method_1344();
        }
        tessellator.method_1350();
        RenderSystem.shadeModel(7424);
        RenderSystem.disableBlend();
        RenderSystem.enableAlphaTest();
        RenderSystem.enableTexture();
    }

    /**
     * Interpolates each ARGB channel separately and truncates toward zero. t is not clamped, so
     * callers keep it in 0 to 1. For example, start 0xFF000000, end 0xFFFFFFFF and t 0.5 give a
     * 255 and r, g, b each (int) 127.5 = 127, which is 0xFF7F7F7F.
     */
    public static int lerpColor(int start, int end, float t) {
        int a1 = start >> 24 & 255;
        int r1 = start >> 16 & 255;
        int g1 = start >> 8 & 255;
        int b1 = start & 255;
        int a2 = end >> 24 & 255;
        int r2 = end >> 16 & 255;
        int g2 = end >> 8 & 255;
        int b2 = end & 255;
        int a = (int) (a1 + (a2 - a1) * t);
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Maps each hash to a random phase offset in milliseconds. Entries are added once per hash and
     * not removed here, so a hash keeps the same phase on every frame.
     */
    private final static Map<Integer, Integer> TEXT_ANIMATE_RANDOM_MAP = new HashMap<>();

    public static void renderAnimatedText(class_4587 matrixStack, class_5348 text, int x, int y,
                                          int startColor, int endColor, int fadeTime, @Nullable Integer hash) {
        RenderSystem.pushMatrix();
        class_327 textRenderer = class_310.method_1551().field_1772;
        // The text is drawn once in plain white before the gradient pass.
        textRenderer.method_27517(matrixStack, text, x, y, 0xFFFFFF);
        if (hash != null) {
            // The offset is drawn once from 0 to 2·fadeTime−1, so the first fadeTime seen for a
            // hash fixes its range. fadeTime must be positive: nextInt needs a positive bound, and
            // the modulo below divides by fadeTime * 2.
            TEXT_ANIMATE_RANDOM_MAP.putIfAbsent(hash, new Random().nextInt(fadeTime * 2));
        }
        // A triangle wave: the phase p runs over [0,1) once every 2·fadeTime ms, and progress = |p
        // − 0.5|·2 falls from 1 to 0 and rises back. For example, with fadeTime 500, time mod 1000
        // of 0, 250 and 500 give progress 1, 0.5 and 0.
        float progress = Math.abs((System.currentTimeMillis() +
                (hash == null ? 0 : TEXT_ANIMATE_RANDOM_MAP.get(hash))) % (fadeTime * 2) / (float)(fadeTime * 2) - 0.5f) * 2;
        int width = textRenderer.method_27525(text);
        // The second text draw sits between StencilStack.push and endWrite, and fillGradient sits
        // between endWrite and pop. The calls rely on this order.
        StencilStack.push();
        textRenderer.method_27528(matrixStack, text, x, y, 0xFFFFFF);
        StencilStack.endWrite(StencilStack.Mode.INSIDE);
        // The gradient box is the text width by 9 pixels tall. The left edge gets lerpColor at
        // progress and the right edge at 1 − progress, so the two ends swap colours as progress
        // moves. For example, progress 0.25 puts the left edge 25% of the way to endColor and the
        // right edge 75%.
        fillGradient(matrixStack, x, y, x + width, y + 9,
                lerpColor(startColor, endColor, progress), lerpColor(startColor, endColor, Math.abs(1 - progress)), false);
        StencilStack.pop();
        RenderSystem.popMatrix();
    }

}
