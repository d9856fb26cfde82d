package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.mixin.accessor.GlBlendStateAccessor;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1159;
import net.minecraft.class_276;
import net.minecraft.class_277;
import net.minecraft.class_283;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * A blurred copy of the scene, drawn behind replay panels. {@link #capture}
 * runs the blur shader once, then {@link #drawBehind} only draws regions of
 * the result, skipping rects that lie inside one already drawn. If the shader
 * fails to load, the blur is given up and nothing is drawn.
 */
public final class ReplayBlur {
    // Blur radius handed to both shader passes.
    private static final float RADIUS = 5.0f;

    // Rects drawn since the last capture; rects inside one of them are skipped.
    private static final List<int[]> covered = new ArrayList<>();

    /**
     * target receives the copied frame and, after the vertical pass, the finished blur that
     * drawBehind samples. swap only holds the result between the two passes.
     */
    private static class_276 target;
    private static class_276 swap;
    private static class_283 horizontal;
    private static class_283 vertical;
    /**
     * Once set, this is never cleared. Every later prepare returns false at once, so a failed
     * shader load is not retried.
     */
    private static boolean failed;
    /**
     * True only between a successful capture and release; drawBehind does nothing otherwise.
     */
    private static boolean active;

    private ReplayBlur() {}

    /**
     * Copy the main framebuffer into the blur target and blur it with a
     * horizontal and a vertical pass, restoring the blend state the passes
     * change, then bind the main framebuffer for writing again.
     */
    public static void capture() {
        class_276 main = class_310.method_1551().method_1522();
        // When prepare fails, nothing is copied and active is not set.
        if (!prepare(main.field_1482, main.field_1481)) {
            return;
        }
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.field_1476);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.field_1476);
        // Both buffers carry the window size, so the blit cannot clip.
        GL30.glBlitFramebuffer(0, 0, main.field_1482, main.field_1481, 0, 0,
                target.field_1482, target.field_1481, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);

        // The passes replace the active blend state; putting the saved one back keeps later GUI
        // drawing blending as it did before.
        class_277 blend = GlBlendStateAccessor.getActiveBlendState();
        horizontal.method_1293(0.0f);
        vertical.method_1293(0.0f);
        GlBlendStateAccessor.setActiveBlendState(blend);

        // Later GUI drawing must land in the main framebuffer again, not in the blur buffers the
        // passes wrote to.
        main.method_1235(true);
        // A new capture holds new content, so rects drawn from the old one must be drawn again.
        covered.clear();
        active = true;
    }

    /** Stop drawing the blur until the next capture. */
    public static void release() {
        active = false;
        covered.clear();
    }

    /**
     * Draw the blurred region under a rect, unless a rect drawn since the
     * capture already contains it. Blending is off while drawing and turned
     * back on afterwards. The rect is drawn as two quads, each inset by one
     * pixel on one axis, which leaves the corner pixels out.
     */
    public static void drawBehind(class_4587 matrices, int x, int y, int width, int height) {
        if (!active) {
            return;
        }
        // Only full containment skips a rect, and a partial overlap is drawn again. With blending
        // off, redrawing an area would paint over whatever was drawn on top of the earlier rect.
        for (int[] rect : covered) {
            if (x >= rect[0] && y >= rect[1] && x + width <= rect[0] + rect[2]
                    && y + height <= rect[1] + rect[3]) {
                return;
            }
        }
        // The list only grows until the next capture or release.
        covered.add(new int[] {x, y, width, height});

        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.bindTexture(target.field_1475);
        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(GL11.GL_QUADS, class_290.field_1585);
        class_1159 model = matrices.method_23760().method_23761();
        // For x 10, y 20, 100 by 30: one quad spans x 11 to 109 at full height, the other y 21 to
        // 49 at full width. The four corner pixels stay uncovered.
        quad(buffer, model, x + 1, y, width - 2, height);
        quad(buffer, model, x, y + 1, width, height - 2);
        buffer.method_1326();
        class_286.method_1309(buffer);

        // Blending is always turned back on with the default function, whatever it was before the
        // call.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }

    private static void quad(class_287 buffer, class_1159 model, int x, int y, int width, int height) {
        double scale = class_310.method_1551().method_22683().method_4495();
        // scaled GUI coordinates to texture coordinates of the blurred framebuffer
        float u0 = (float) (x * scale / target.field_1482);
        float u1 = (float) ((x + width) * scale / target.field_1482);
        // v is flipped because the texture's rows start at the bottom while GUI y grows downward.
        float v0 = 1.0f - (float) (y * scale / target.field_1481);
        float v1 = 1.0f - (float) ((y + height) * scale / target.field_1481);
        buffer.method_22918(model, x, y + height, 0.0f).method_22913(u0, v1).method_1344();
        buffer.method_22918(model, x + width, y + height, 0.0f).method_22913(u1, v1).method_1344();
        buffer.method_22918(model, x + width, y, 0.0f).method_22913(u1, v0).method_1344();
        buffer.method_22918(model, x, y, 0.0f).method_22913(u0, v0).method_1344();
    }

    private static boolean prepare(int width, int height) {
        if (failed) {
            return false;
        }
        // With the same size everything is reused, and the projection set earlier still fits.
        if (target != null && target.field_1482 == width && target.field_1481 == height) {
            return true;
        }
        try {
            if (target == null) {
                target = new class_276(width, height, false, class_310.field_1703);
                swap = new class_276(width, height, false, class_310.field_1703);
                horizontal = new class_283(class_310.method_1551().method_1478(), "blur", target, swap);
                vertical = new class_283(class_310.method_1551().method_1478(), "blur", swap, target);
                // Uniforms are set only at creation; a later resize keeps them.
                horizontal.method_1295().method_1275("BlurDir").method_1255(1.0f, 0.0f);
                vertical.method_1295().method_1275("BlurDir").method_1255(0.0f, 1.0f);
                horizontal.method_1295().method_1275("Radius").method_1251(RADIUS);
                vertical.method_1295().method_1275("Radius").method_1251(RADIUS);
            } else {
                // the window size changed; resize both buffers to match
                target.method_1234(width, height, class_310.field_1703);
                swap.method_1234(width, height, class_310.field_1703);
            }
        } catch (IOException e) {
            // Any load failure turns the blur off for as long as these static fields live.
            PelbeBexClient.LOGGER.error("Failed to load the replay blur shader", e);
            failed = true;
            return false;
        }
        // orthographic projection the passes render with
        class_1159 projection = class_1159.method_4933(width, height, 0.1f, 1000.0f);
        horizontal.method_1291(projection);
        vertical.method_1291(projection);
        return true;
    }

}
