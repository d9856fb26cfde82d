package com.pelbebex.queui.utils;

import net.minecraft.class_1041;
import net.minecraft.class_310;

import org.lwjgl.opengl.GL11;

public class RenderSystemUtils {
    /**
     * Clips drawing to a rectangle given in scaled GUI coordinates. GL counts rows from the bottom
     * of the framebuffer, so the rectangle is scaled up and flipped: at scale 2 on a 480 pixel
     * high framebuffer, y 10 and height 20 become y 400 and height 40.
     */
    public static void enableScissor(int x, int y, int width, int height) {
        class_1041 window = class_310.method_1551().method_22683();
        double scale = window.method_4495();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor((int) (x * scale), (int) (window.method_4506() - (y + height) * scale),
                Math.max(0, (int) (width * scale)), Math.max(0, (int) (height * scale)));
    }

    public static void disableScissor() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }
}
