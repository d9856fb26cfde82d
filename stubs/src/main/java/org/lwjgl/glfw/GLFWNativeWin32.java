// Stand-in for LWJGL 3.2.2's org.lwjgl.glfw.GLFWNativeWin32 (there is no window here): only the member this mod uses, which finds none.
package org.lwjgl.glfw;

public class GLFWNativeWin32 {
    public static long glfwGetWin32Window(long window) { return 0; }
}
