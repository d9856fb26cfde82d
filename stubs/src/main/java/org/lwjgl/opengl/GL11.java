// Stand-in for LWJGL 3.2.2's org.lwjgl.opengl.GL11 (there is no OpenGL context here): only the members this mod uses; the constants are OpenGL's values, the calls draw nothing.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_QUADS = 0x0007;
    public static final int GL_EQUAL = 0x0202;
    public static final int GL_STENCIL_BUFFER_BIT = 0x0400;
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_STENCIL_TEST = 0x0B90;
    public static final int GL_SCISSOR_TEST = 0x0C11;
    public static final int GL_KEEP = 0x1E00;
    public static final int GL_INCR = 0x1E02;
    public static final int GL_DECR = 0x1E03;
    public static final int GL_NEAREST = 0x2600;
    /**
     * No state is kept, so glEnable, glStencilFunc or glScissor change nothing a later call sees,
     * unlike OpenGL, where they set context state.
     */
    public static void glEnable(int target) {}
    public static void glDisable(int target) {}
    public static void glClearStencil(int s) {}
    public static void glClear(int mask) {}
    public static void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {}
    public static void glDepthMask(boolean flag) {}
    public static void glStencilMask(int mask) {}
    public static void glStencilFunc(int func, int ref, int mask) {}
    public static void glStencilOp(int sfail, int dpfail, int dppass) {}
    public static void glBegin(int mode) {}
    public static void glVertex2f(float x, float y) {}
    public static void glEnd() {}
    public static void glScissor(int x, int y, int width, int height) {}
}
