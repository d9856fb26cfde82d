/*
 * Gives each class_2586 a fractional replay clock that turns a play rate into whole animation
 * steps plus a leftover fraction used for interpolation.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.extension.ReplayBlockEntityTime;

import net.minecraft.class_2586;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_2586.class)
public abstract class MixinBlockEntity implements ReplayBlockEntityTime {
    @Unique
    private float replayProgress;

    /**
     * Adds rate, returns the whole part and keeps the fraction. With 0.4 per call the results are
     * 0, 0, then 1, leaving 0.2.
     */
    @Override
    public int ranked$advance(float rate) {
        replayProgress += rate;
        int steps = (int) replayProgress;
        replayProgress -= steps;
        return steps;
    }

    /**
     * For example, leftover 0.2, tickDelta 0.5 and rate 2 give 1.2, which is capped to 1.
     */
    @Override
    public float ranked$getTickDelta(float tickDelta, float rate) {
        return Math.min(1F, replayProgress + tickDelta * rate);
    }
}
