// Stand-in for LWJGL 3.2.2's org.lwjgl.glfw.GLFW (there is no GLFW library or window here): only the members this mod uses; the constants are GLFW's values, a mouse button's state is the one the window last reported, and the window and monitor calls find no monitor and do nothing.
package org.lwjgl.glfw;

public class GLFW {
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_RIGHT_BRACKET = 93;
    public static final int GLFW_KEY_E = 69;
    public static final int GLFW_KEY_G = 71;
    public static final int GLFW_KEY_K = 75;
    public static final int GLFW_KEY_L = 76;
    public static final int GLFW_KEY_N = 78;
    public static final int GLFW_KEY_O = 79;
    public static final int GLFW_KEY_P = 80;
    public static final int GLFW_KEY_Q = 81;
    public static final int GLFW_KEY_R = 82;
    public static final int GLFW_KEY_T = 84;
    public static final int GLFW_KEY_U = 85;
    public static final int GLFW_KEY_Z = 90;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_TAB = 258;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_DELETE = 261;
    public static final int GLFW_KEY_RIGHT = 262;
    public static final int GLFW_KEY_LEFT = 263;
    public static final int GLFW_KEY_DOWN = 264;
    public static final int GLFW_KEY_UP = 265;
    public static final int GLFW_KEY_PAGE_UP = 266;
    public static final int GLFW_KEY_PAGE_DOWN = 267;
    public static final int GLFW_KEY_F1 = 290;
    public static final int GLFW_KEY_F4 = 293;
    public static final int GLFW_KEY_F5 = 294;
    public static final int GLFW_KEY_F7 = 296;
    public static final int GLFW_KEY_F8 = 297;
    public static final int GLFW_KEY_F9 = 298;
    public static final int GLFW_KEY_F10 = 299;
    public static final int GLFW_KEY_KP_ENTER = 335;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_MOD_CONTROL = 0x0002;
    // The mouse buttons held down in the window: the window's button events (the game's mouse, net.minecraft.class_312.method_1601) set them.
    public static final java.util.Set<Integer> HELD_MOUSE_BUTTONS = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /**
     * The window argument is ignored: one set serves every window.
     */
    public static int glfwGetMouseButton(long window, int button) { return HELD_MOUSE_BUTTONS.contains(button) ? GLFW_PRESS : 0; }
    public static long glfwGetWindowMonitor(long window) { return 0; }
    public static void glfwMaximizeWindow(long window) {}
    /**
     * The arrays are left as passed, so callers read whatever they held; GLFW writes the position
     * or size into their first element.
     */
    public static void glfwGetWindowPos(long window, int[] xpos, int[] ypos) {}
    public static void glfwGetWindowSize(long window, int[] width, int[] height) {}
    public static org.lwjgl.PointerBuffer glfwGetMonitors() { return null; }
    public static long glfwGetPrimaryMonitor() { return 0; }
    public static void glfwGetMonitorPos(long monitor, int[] xpos, int[] ypos) {}
    public static GLFWVidMode glfwGetVideoMode(long monitor) { return null; }
    public static void glfwSetWindowSize(long window, int width, int height) {}
    public static void glfwFocusWindow(long window) {}
}
