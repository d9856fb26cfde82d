// Stand-in for LWJGL 3.2.2's org.lwjgl.opengl.GL30 (there is no OpenGL context here): only the members this mod uses; the constants are OpenGL's values, the calls draw nothing.
package org.lwjgl.opengl;

public class GL30 {
    public static final int GL_READ_FRAMEBUFFER = 0x8CA8;
    public static final int GL_DRAW_FRAMEBUFFER = 0x8CA9;
    public static void glBindFramebuffer(int target, int framebuffer) {}
    /**
     * Copies no pixels, unlike OpenGL's blit.
     */
    public static void glBlitFramebuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1, int dstY1, int mask, int filter) {}
}
