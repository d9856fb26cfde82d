/*
 * Drawing helpers for GUI code: outlined centred text, thick lines, player heads, scissor
 * clipping, gradient rectangles, colour interpolation, text filled with a moving gradient, and a
 * scrolling glint overlay. Most draw methods set the render state they need and put it back before
 * returning. Colours are packed as 0xAARRGGBB ints and unpacked with the same shifts throughout.
 * renderAnimatedText combines StencilStack with fillGradient and lerpColor. enableScissor and
 * disableScissor act on one shared scissor-test state object.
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
import net.minecraft.class_156;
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
import net.minecraft.class_918;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;

public class RenderUtils {
    public static void drawOutlineText(class_327 textRenderer, class_4587 matrices, class_2561 text, int x, int y) {
        class_2561 backText = text.method_27662().method_27695(class_124.field_1067, class_124.field_1074);
        // Centres the text on x by starting half its width to the left; a width of 40 at x 100
        // starts at 80.
        int targetX = x - (textRenderer.method_27525(text) / 2);
        // The outline is backText drawn at all eight one-pixel neighbours of the target position.
        textRenderer.method_27528(matrices, backText, targetX -1, y-1, 0x00FFFFFF);
        textRenderer.method_27528(matrices, backText, targetX, y-1, 0x00FFFFFF);
        textRenderer.method_27528(matrices, backText, targetX +1, y-1, 0x00FFFFFF);
        textRenderer.method_27528(matrices, backText, targetX -1, y, 0x00FFFFFF);
        textRenderer.method_27528(matrices, backText, targetX +1, y, 0x00FFFFFF);
        textRenderer.method_27528(matrices, backText, targetX -1, y+1, 0x00FFFFFF);
        textRenderer.method_27528(matrices, backText, targetX, y+1, 0x00FFFFFF);
        textRenderer.method_27528(matrices, backText, targetX +1, y+1, 0x00FFFFFF);

        // The original text is drawn last, so it sits on top of the eight outline copies.
        textRenderer.method_27528(matrices, text, targetX, y, 0x00FFFFFF);
    }

    /**
     * Draws the segment as one filled quad. Its edges lie size above and below the segment, or
     * size left and right of it when x1 equals x2, so the stroke is 2 * size thick along that
     * axis.
     */
    public static void drawLine(class_4587 matrices, int x1, int y1, int x2, int y2, float size, int color) {
        matrices.method_22903();

        RenderSystem.enableBlend();
        RenderSystem.disableTexture();
        RenderSystem.defaultBlendFunc();
        class_1159 matrix = matrices.method_23760().method_23761();

        // Unpacking 0x80FF0000 gives red 1.0, green and blue 0, and alpha 128/255, about 0.5.
        float red = (color >> 16 & 255) / 255f;
        float green = (color >> 8 & 255) / 255f;
        float blue = (color & 255) / 255f;
        float alpha = (color >> 24 & 255) / 255f;

        class_289 tessellator = class_289.method_1348();
        class_287 bufferBuilder = tessellator.method_1349();
        bufferBuilder.method_1328(7, class_290.field_1576);
        // Vertices start at the end with the smaller x, or the smaller y for vertical lines, so
        // both endpoint orders give the same vertex order. For example, (0,0) to (10,0) with size
        // 1 gives (0,1), (10,1), (10,-1), (0,-1).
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
        } else if (y1 > y2) {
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
        // The buffer is finished and drawn while blend is on and texture is off; only after that
        // is the state restored.
        bufferBuilder.method_1326();
        class_286.method_1309(bufferBuilder);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        matrices.method_22909();
    }

    public static void renderPlayerHead(UUID uuid, class_4587 matrixStack, int x, int y, int width, int height) {
        renderPlayerHead(uuid, matrixStack, x, y, width, height, 1);
    }

    public static void renderPlayerHead(UUID uuid, class_4587 matrixStack, int x, int y, int width, int height, float alpha) {
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        RenderSystem.color4f(1f, 1f, 1f, alpha);
        // The texture comes from TextureUtils.getPlayerSkin, which returns the default skin until
        // the player's skin has been cached. Both 8x8 regions are scaled to width by height and
        // tinted by alpha.
        class_310.method_1551().method_1531().method_22813(TextureUtils.getPlayerSkin(uuid.toString()));
        // base face layer, then the hat overlay
        class_332.method_25293(matrixStack, x, y, width, height, 8, 8, 8, 8, 64, 64);
        class_332.method_25293(matrixStack, x, y, width, height, 40, 8, 8, 8, 64, 64);
        // Resets the colour to opaque white so later draws are not tinted by this alpha.
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
        RenderSystem.popMatrix();
    }

    @SuppressWarnings("deprecation")
    static class ScissorTestState {
        /**
         * Wraps the scissor-test capability; SCISSOR is the single instance that both scissor
         * methods change.
         */
        public final class_4493.class_1018 capState = new class_4493.class_1018(GL11.GL_SCISSOR_TEST);
    }

    private static final ScissorTestState SCISSOR = new ScissorTestState();

    /**
     * Enables OpenGL scissor test.
     * Use {screen.x, screen.y, screen.width, screen.height}
     */
    public static void enableScissor(int x, int y, int width, int height) {
        class_1041 window = class_310.method_1551().method_22683();
        int i = window.method_4506();
        double d = window.method_4495();
        // Converts GUI coordinates into what glScissor takes: every value is scaled by d, and sy
        // is i minus the scaled bottom edge because glScissor counts y from the bottom. With d 2,
        // i 1080, y 10 and height 100, sy is 1080 - 220 = 860.
        int sx = (int) (x * d);
        int sy = (int) (i - (y + height) * d);
        int sw = (int) (width * d);
        int sh = (int) (height * d);

        // The capability is switched first and the rectangle set second, each after its own thread
        // check.
        RenderSystem.assertThread(RenderSystem::isOnGameThreadOrInit);
        SCISSOR.capState.method_4471();
        RenderSystem.assertThread(RenderSystem::isOnRenderThreadOrInit);
        GL11.glScissor(sx, sy, sw, sh);
    }

    /**
     * Disables OpenGL scissor test.
     */
    @SuppressWarnings("deprecation")
    public static void disableScissor() {
        RenderSystem.assertThread(RenderSystem::isOnGameThreadOrInit);
        SCISSOR.capState.method_4469();
    }

    /**
     * Fills the rectangle with colorStart blending into colorEnd. When vertical, the start colour
     * lies on the yStart edge and the end colour on the yEnd edge; otherwise they lie on the
     * xStart and xEnd edges.
     */
    public static void fillGradient(class_4587 matrices, int xStart, int yStart, int xEnd, int yEnd, int colorStart, int colorEnd, boolean vertical) {
        RenderSystem.disableTexture();
        RenderSystem.enableBlend();
        RenderSystem.disableAlphaTest();
        RenderSystem.defaultBlendFunc();
        // The shade model is changed only for this draw and set back after it, together with
        // blend, alpha test and texture.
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
        if (vertical) {
            bufferBuilder.method_22918(matrix4f, xEnd, yStart, 0.0F).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xStart, yStart, 0.0F).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xStart, yEnd, 0.0F).method_22915(r2, g2, b2, a2).method_1344();
            bufferBuilder.method_22918(matrix4f, xEnd, yEnd, 0.0F).method_22915(r2, g2, b2, a2).method_1344();
        } else {
            bufferBuilder.method_22918(matrix4f, xStart, yStart, 0.0F).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xStart, yEnd, 0.0F).method_22915(r1, g1, b1, a1).method_1344();
            bufferBuilder.method_22918(matrix4f, xEnd, yEnd, 0.0F).method_22915(r2, g2, b2, a2).method_1344();
            bufferBuilder.method_22918(matrix4f, xEnd, yStart, 0.0F).method_22915(r2, g2, b2, a2).method_1344();
        }

        tessellator.method_1350();
        RenderSystem.shadeModel(7424);
        RenderSystem.disableBlend();
        RenderSystem.enableAlphaTest();
        RenderSystem.enableTexture();
    }

    /**
     * Interpolates each 8-bit channel on its own and truncates toward zero; t of 0 gives start and
     * 1 gives end. Going from 0xFF000000 to 0xFFFFFFFF at 0.5, each colour channel is 127.5,
     * truncated to 127, which gives 0xFF7F7F7F.
     */
    public static int lerpColor(int start, int end, float t) {
        int a1 = (start >> 24) & 0xFF;
        int r1 = (start >> 16) & 0xFF;
        int g1 = (start >> 8) & 0xFF;
        int b1 = start & 0xFF;

        int a2 = (end >> 24) & 0xFF;
        int r2 = (end >> 16) & 0xFF;
        int g2 = (end >> 8) & 0xFF;
        int b2 = end & 0xFF;

        int a = (int) (a1 + (a2 - a1) * t);
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Maps a caller's hash to a random offset from 0 up to fadeTime*2. The offset is drawn once
     * per hash and then reused, so the same text keeps its phase across frames.
     */
    private static final Map<Integer, Integer> TEXT_ANIMATE_RANDOM_MAP = new HashMap<>();
    public static void renderAnimatedText(class_4587 matrixStack, class_5348 text, int x, int y, int startColor, int endColor, int fadeTime, @Nullable Integer hash) {
        RenderSystem.pushMatrix();
        class_327 textRenderer = class_310.method_1551().field_1772;
        // The text is first drawn plainly in white; the gradient pass below paints over its
        // glyphs.
        textRenderer.method_27517(matrixStack, text, x, y, 0xFFFFFF);
        // a per-hash random offset keeps different texts out of phase
        if (hash != null) TEXT_ANIMATE_RANDOM_MAP.putIfAbsent(hash, new Random().nextInt(fadeTime*2));
        // progress is a triangle wave with a period of fadeTime*2 milliseconds: phase runs from 0
        // to 1, and |phase - 0.5| * 2 goes 1, 0, 1. With fadeTime 1000, 500 ms into the cycle
        // gives phase 0.25 and progress 0.5. fadeTime must be positive, since it is the modulo
        // divisor and the random bound.
        float progress = Math.abs(((float) ((System.currentTimeMillis() + (hash == null ? 0 : TEXT_ANIMATE_RANDOM_MAP.get(hash))) % (fadeTime*2))) / (fadeTime*2F) - 0.5F) * 2F;

        int width = textRenderer.method_27525(text);
        // The text drawn between push and endWrite(INSIDE) marks the region that the following
        // gradient fill is limited to, until pop.
        StencilStack.push();
        textRenderer.method_27528(matrixStack, text, x, y, 0xFFFFFF);
        StencilStack.endWrite(StencilStack.Mode.INSIDE);
        // The left and right colours move in opposite directions. At progress 0.25, the left edge
        // is a quarter of the way from startColor and the right edge three quarters of the way.
        // The band is 9 pixels tall, starting at y.
        fillGradient(matrixStack, x, y, x + width, y + 9, lerpColor(startColor, endColor, progress), lerpColor(startColor, endColor, Math.abs(1 - progress)), false);
        StencilStack.pop();
        RenderSystem.popMatrix();
    }

    public static void renderGlint(class_4587 matrixStack, int x, int y, int width, int height, int randomHash) {
        // Adding randomHash shifts the timer so separate glints scroll out of step with each
        // other.
        long time = class_156.method_658() + randomHash;
        // u repeats every 5000 timer units and v every 10000. A time of 7500 gives u 0.5 and v
        // 0.75, which are offsets of 64 and 96 in the 128-pixel texture.
        float uOffset = time % 5000L / 5000.0F;
        float vOffset = time % 10000L / 10000.0F;

        RenderSystem.enableBlend();
        RenderSystem.blendFunc(class_4493.class_4535.field_22534, class_4493.class_4534.field_22518);

        // Alpha 0.8 tints the glint; the colour and blend function are reset after the draw.
        RenderSystem.color4f(1f, 1f, 1f, 0.8f);
        class_310.method_1551().method_1531().method_22813(class_918.field_21010);
        class_332.method_25293(matrixStack, x, y, width*8, height*8, uOffset * 128, vOffset * 128, 128, 128, 128, 128);

        RenderSystem.color4f(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }
}
