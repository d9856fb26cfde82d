/*
 * Aligns drawing to whole screen pixels by scaling a GUI coordinate up by the window's GUI scale,
 * rounding it, and scaling it back.
 */
package com.pelbebex.queui.utils;

import net.minecraft.class_310;

public class PixelUtils {
    /**
     * Rounds a GUI coordinate to the nearest physical pixel. At scale 3, 10.2 is pixel 30.6,
     * which rounds to 31 and gives 10.333.
     */
    public static double snapToPhysicalPixel(double guiCoordinate) {
        double scale = class_310.method_1551().method_22683().method_4495();
        return Math.round(guiCoordinate * scale) / scale;
    }
}
