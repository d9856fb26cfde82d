/*
 * Converts the raw cursor position into GUI units by dividing by the window's GUI scale; at scale
 * 2, a cursor at 300 becomes 150.
 */
package com.pelbebex.queui.utils;

import net.minecraft.class_310;

/**
 * The mouse position in scaled GUI coordinates, read outside of a render call.
 */
public class MouseUtils {
    public static double getGuiX() {
        class_310 client = class_310.method_1551();
        return client.field_1729.method_1603() / client.method_22683().method_4495();
    }

    public static double getGuiY() {
        class_310 client = class_310.method_1551();
        return client.field_1729.method_1604() / client.method_22683().method_4495();
    }
}
