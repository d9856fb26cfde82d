/*
 * Replaces the frame delta passed to method_3555 with one taken from each block entity's replay
 * clock. That clock is scaled by ReplayTimeScale's current rate.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplayBlockEntityTime;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_2586;
import net.minecraft.class_2636;
import net.minecraft.class_824;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_824.class)
public class MixinBlockEntityRenderDispatcher {
    // While replaying, block entities other than class_2636 animate on the replay time scale.
    @ModifyVariable(method = "method_3555", at = @At("HEAD"), argsOnly = true)
    private float animateOnReplayTime(float tickDelta, @Local(argsOnly = true) class_2586 blockEntity) {
        // The cast below relies on MixinBlockEntity making every class_2586 a
        // ReplayBlockEntityTime.
        if (!ReplayProcessor.isReplaying() || blockEntity instanceof class_2636) {
            return tickDelta;
        }
        return ((ReplayBlockEntityTime) blockEntity).ranked$getTickDelta(tickDelta, ReplayTimeScale.getRate());
    }
}
