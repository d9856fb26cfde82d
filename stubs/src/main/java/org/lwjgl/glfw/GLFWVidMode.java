// Stand-in for LWJGL 3.2.2's org.lwjgl.glfw.GLFWVidMode (there is no monitor here, so none is made): only the members this mod uses.
package org.lwjgl.glfw;

public class GLFWVidMode {
    public int width() { return 0; }
    public int height() { return 0; }
}
