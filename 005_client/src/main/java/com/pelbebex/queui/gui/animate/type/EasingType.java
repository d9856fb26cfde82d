/*
 * Each constant supplies only curve; callers use ease, which clamps the input and then applies the
 * constant's curve. With power 1, both constants return the progress unchanged.
 */
package com.pelbebex.queui.gui.animate.type;

/**
 * Maps a linear progress from 0 to 1 onto a curve that also runs from 0 to 1. The power sets how
 * strong the curve is: 1 is linear, 2 quadratic, 3 cubic.
 */
public enum EasingType {
    /**
     * Starts slow and speeds up: progress 0.5 with power 2 gives 0.25.
     */
    EASE_IN {
        @Override
        protected float curve(float progress, int power) {
            return (float) Math.pow(progress, power);
        }
    },
    /**
     * Starts fast and slows down: progress 0.5 with power 2 gives 0.75.
     */
    EASE_OUT {
        @Override
        protected float curve(float progress, int power) {
            // Mirrors EASE_IN: the power is applied to the remaining distance 1 - progress, and
            // the result is subtracted from 1.
            return 1.0F - (float) Math.pow(1.0F - progress, power);
        }
    };

    protected abstract float curve(float progress, int power);

    /**
     * Progress outside 0..1 is clamped first, so the result never leaves 0..1.
     */
    public float ease(float progress, int power) {
        return this.curve(Math.max(0.0F, Math.min(1.0F, progress)), power);
    }
}
