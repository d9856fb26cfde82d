/*
 * Backs a toggle whose value lives in PelbeBexClient's options and applies it to the live game
 * window through GLFW and Win32 calls. The constructor wires a getter and a setter into the base
 * class, and the setter funnels every change into setWindowBorderless. setWindowBorderless either
 * maximizes the window or picks the monitor the window overlaps most and stretches the native
 * window over it. The button factory override can return the button with field_22763 cleared,
 * depending on the value of class_156.method_668().
 */
package com.pelbebex.client.config.options;

import com.pelbebex.client.PelbeBexClient;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;

import net.minecraft.class_1041;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_339;
import net.minecraft.class_4062;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeWin32;
import org.lwjgl.glfw.GLFWVidMode;

/**
 * Option that toggles borderless windowing and stores the value in PelbeBexClient's options
 * rather than in the game options passed to the setter.
 */
public class BorderlessOption extends class_4062 {

    public BorderlessOption() {
        // The setter clears field_1857 on the passed game options, stores the new value, applies
        // it to the current window and only then saves, so the saved file matches what was
        // applied.
        super("projectelo.option.borderless", value -> PelbeBexClient.getOptions().borderless, (gameOptions, value) -> {
            if (gameOptions.field_1857) gameOptions.field_1857 = false;
            PelbeBexClient.getOptions().borderless = value;
            setWindowBorderless(class_310.method_1551().method_22683(), value);
            PelbeBexClient.getOptions().save();
        });
    }

    /**
     * Sizes the window to cover the monitor it overlaps the most, or maximizes it
     * when borderless is off or the window is on a monitor in fullscreen.
     */
    public static void setWindowBorderless(class_1041 window, boolean borderless) {
        long windowHandle = window.method_4490();
        // glfwGetWindowMonitor returns 0 only for a windowed window, so a window already on a
        // monitor in fullscreen is never resized here.
        boolean enable = borderless && (GLFW.glfwGetWindowMonitor(windowHandle) == 0L);

        if (!enable) {
            GLFW.glfwMaximizeWindow(windowHandle);
        } else {
            int[] wx = new int[1], wy = new int[1], ww = new int[1], wh = new int[1];
            GLFW.glfwGetWindowPos(windowHandle, wx, wy);
            GLFW.glfwGetWindowSize(windowHandle, ww, wh);
            int winX = wx[0], winY = wy[0], winW = ww[0], winH = wh[0];

            PointerBuffer monitors = GLFW.glfwGetMonitors();
            if (monitors == null) return;

            long bestMonitor = GLFW.glfwGetPrimaryMonitor();
            // Starting below zero lets the first monitor with a video mode win even at zero
            // overlap; the strict comparison keeps the earlier monitor on ties.
            int bestArea = -1;

            while (monitors.hasRemaining()) {
                long monitor = monitors.get();
                int[] mx = new int[1], my = new int[1];
                GLFW.glfwGetMonitorPos(monitor, mx, my);
                GLFWVidMode mode = GLFW.glfwGetVideoMode(monitor);
                // Monitors without a readable video mode are skipped and can never be chosen.
                if (mode == null) continue;
                int mw = mode.width(), mh = mode.height();

                // Overlap of two ranges: window x 100 and width 800 against a monitor at x 0 and
                // width 1920 gives min(900, 1920) - max(100, 0) = 800; a monitor at x 1920 gives a
                // negative value, clamped to 0.
                int overlapX = Math.max(0, Math.min(winX + winW, mx[0] + mw) - Math.max(winX, mx[0]));
                int overlapY = Math.max(0, Math.min(winY + winH, my[0] + mh) - Math.max(winY, my[0]));
                int overlapArea = overlapX * overlapY;

                if (overlapArea > bestArea) {
                    bestArea = overlapArea;
                    bestMonitor = monitor;
                }
            }

            // The loop consumed the buffer's position, so it is reset here.
            monitors.rewind();

            int[] mx = new int[1], my = new int[1];
            GLFW.glfwGetMonitorPos(bestMonitor, mx, my);
            GLFWVidMode mode = GLFW.glfwGetVideoMode(bestMonitor);
            if (mode == null) return;
            int monitorWidth = mode.width(), monitorHeight = mode.height();

            GLFW.glfwSetWindowSize(windowHandle, mode.width(), monitorHeight);

            // SM_CYSIZEFRAME
            int frameHeight = User32.INSTANCE.GetSystemMetrics(33);

            int x = mx[0];
            // Moving the window up by the frame height and growing it by the same amount places
            // the top sizing frame above the monitor's top edge.
            int y = my[0] - frameHeight;
            int w = monitorWidth;
            int h = monitorHeight + frameHeight;

            long hwnd = GLFWNativeWin32.glfwGetWin32Window(windowHandle);
            User32.INSTANCE.SetWindowPos(
                    new WinDef.HWND(new Pointer(hwnd)),
                    null,
                    x, y,
                    monitorWidth + 8,
                    monitorHeight + frameHeight,
                    52 // SWP_NOZORDER | SWP_NOACTIVATE | SWP_FRAMECHANGED
            );

            GLFW.glfwFocusWindow(windowHandle);
        }
    }

    @Override
    public class_339 method_18520(class_315 options, int x, int y, int width) {
        class_339 button = super.method_18520(options, x, y, width);
        // The button stays active only when method_668() returns field_1133.
        if (class_156.method_668() != class_156.class_158.field_1133) {
            button.field_22763 = false;
        }
        return button;
    }

}
