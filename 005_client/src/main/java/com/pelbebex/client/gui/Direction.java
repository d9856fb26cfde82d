/*
 * Holds four diagonal step signs; nextDirection bounces the given button within width by height,
 * flipping the x sign when field_22760 hits a side and the y sign when field_22761 hits an end.
 */
package com.pelbebex.client.gui;

import net.minecraft.class_339;

public enum Direction {

    TOP_LEFT(-1, 1), TOP_RIGHT(1, 1),
    BOTTOM_LEFT(-1, -1), BOTTOM_RIGHT(1, -1),
    ;

    private final int x;
    private final int y;

    Direction(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Checks run left, right, then vertical and return on the first hit, so a corner flips one
     * axis now and the other on a later call.
     */
    public Direction nextDirection(class_339 button, int width, int height) {
        if (x == -1 && button.field_22760 <= 0) {
            return y > 0 ? TOP_RIGHT : BOTTOM_RIGHT;
        } else if (x == 1 && button.field_22760 >= width - button.method_25368()) {
            return y > 0 ? TOP_LEFT : BOTTOM_LEFT;
        } else if (y == -1 && button.field_22761 <= 0) {
            return x > 0 ? TOP_RIGHT : TOP_LEFT;
        } else if (y == 1 && button.field_22761 >= height - button.method_25364()) {
            return x > 0 ? BOTTOM_RIGHT : BOTTOM_LEFT;
        }
        return this;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
