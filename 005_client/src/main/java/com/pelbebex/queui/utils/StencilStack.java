/*
 * Tracks nesting in one static depth and sets the GL stencil state directly. push raises the
 * pixels drawn next where the stencil already equals depth - 1. endWrite turns colour and depth
 * writes back on and passes only pixels equal to depth. pop lowers the whole window by one. Each
 * level must run push, then mask drawing, then endWrite, then content drawing, then pop, in that
 * order.
 */
package com.pelbebex.queui.utils;

import net.minecraft.class_310;

import org.lwjgl.opengl.GL11;

/**
 * Nested stencil masks. After push, what is drawn forms the mask instead of showing; after
 * endWrite, drawing shows only where the mask allows; pop removes the mask and goes back to the
 * one around it. Inside n nested masks the stencil value is n, so a nested mask only grows where
 * its outer mask is.
 */
public class StencilStack {
    private static int depth = 0;

    public static void push() {
        depth++;
        beginWrite(depth);
    }

    public static void endWrite(Mode mode) {
        endWrite(depth, mode);
    }

    public static void pop() {
        unwind(depth);
        // depth is decremented only after unwind, because unwind needs the depth of the mask being
        // removed.
        depth--;
    }

    public enum Mode {
        /**
         * Drawing shows only inside the mask.
         */
        INSIDE
    }

    private static void beginWrite(int depth) {
        if (depth == 1) {
            // The outermost mask starts from a cleared stencil buffer.
            GL11.glEnable(GL11.GL_STENCIL_TEST);
            GL11.glClearStencil(0);
            GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT);
        }
        // Colour and depth writes are off while the mask is drawn, so mask shapes change only
        // stencil values.
        GL11.glColorMask(false, false, false, false);
        GL11.glDepthMask(false);
        GL11.glStencilMask(0xFF);
        // Only pixels inside the outer mask (value depth - 1) are raised to depth.
        GL11.glStencilFunc(GL11.GL_EQUAL, depth - 1, 0xFF);
        // The stencil is incremented on depth pass. At depth 2, a covered pixel at 1 becomes 2,
        // while a pixel still at 0 fails the EQUAL test and stays 0.
        GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_INCR);
    }

    private static void endWrite(int depth, Mode mode) {
        GL11.glColorMask(true, true, true, true);
        GL11.glDepthMask(true);
        // A zero write mask keeps the content drawn inside from altering the mask.
        GL11.glStencilMask(0x00);
        GL11.glStencilFunc(GL11.GL_EQUAL, depth, 0xFF);
        GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);
    }

    private static void unwind(int depth) {
        if (depth <= 1) {
            // At the outermost level the write mask is restored to 0xFF before the test is
            // disabled. The buffer's values stay until the next outermost push clears them.
            GL11.glStencilMask(0xFF);
            GL11.glDisable(GL11.GL_STENCIL_TEST);
            return;
        }
        // The popped mask is lowered back to depth - 1 over the whole window, so the outer
        // mask is whole again.
        GL11.glColorMask(false, false, false, false);
        GL11.glDepthMask(false);
        GL11.glStencilMask(0xFF);
        GL11.glStencilFunc(GL11.GL_EQUAL, depth, 0xFF);
        GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_DECR);
        // The quad spans 0 to width and 0 to height as read from the window. Every pixel equal to
        // depth drops to depth - 1, and all others fail the EQUAL test and are left as they are.
        int width = class_310.method_1551().method_22683().method_4486();
        int height = class_310.method_1551().method_22683().method_4502();
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(0, 0);
        GL11.glVertex2f(0, height);
        GL11.glVertex2f(width, height);
        GL11.glVertex2f(width, 0);
        GL11.glEnd();
        // After lowering, the outer mask is active for drawing again, just as after its own
        // endWrite.
        endWrite(depth - 1, Mode.INSIDE);
    }
}
