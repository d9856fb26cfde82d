/*
 * Keeps a start time in milliseconds taken from System.nanoTime, -1 until started, and works out
 * progress and completion from it each time they are asked for. AnimationPackage chains steps
 * through startAt and getEndTime.
 */
package com.pelbebex.queui.gui.animate;

import net.minecraft.class_4587;

/**
 * One timed step of an animation. Subclasses draw themselves from getProgress, which runs from 0
 * when the step starts to 1 once its duration has passed.
 */
public abstract class QueUIAnimation {
    private final int duration;
    private long startTime = -1L;

    /**
     * @param duration length in milliseconds
     */
    public QueUIAnimation(int duration) {
        this.duration = duration;
    }

    public void start() {
        this.startAt(System.nanoTime() / 1_000_000L);
    }

    /**
     * Starts as if at the given time, so a step that follows another begins where that one ended,
     * however late a frame comes.
     */
    void startAt(long startTime) {
        this.startTime = startTime;
    }

    long getEndTime() {
        return this.startTime + this.duration;
    }

    private boolean isStarted() {
        return this.startTime >= 0L;
    }

    /**
     * 0 before the start, then the elapsed share of the duration, capped at 1: 250 ms into a
     * 500 ms step gives 0.5.
     */
    public float getProgress() {
        if (!this.isStarted()) return 0.0F;
        if (this.duration <= 0) return 1.0F;
        // The clock is read again on every call, so progress moves on between frames without any
        // tick.
        long elapsed = System.nanoTime() / 1_000_000L - this.startTime;
        return Math.min(1.0F, (float) elapsed / this.duration);
    }

    public boolean isDone() {
        // A step with a duration of 0 or less is done as soon as it is started, since getProgress
        // returns 1 for it.
        return this.isStarted() && this.getProgress() >= 1.0F;
    }

    public abstract void render(class_4587 matrixStack, int mouseX, int mouseY);
}
