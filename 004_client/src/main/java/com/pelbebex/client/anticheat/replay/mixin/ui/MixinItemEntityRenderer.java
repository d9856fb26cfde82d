/*
 * During replay, item drawing in method_3996 takes its timing from ReplayTimeScale: the second
 * float argument is rescaled, and method_6985 reads as 0 so that call contributes nothing.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_1542;
import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_916.class)
public class MixinItemEntityRenderer {
    /**
     * ordinal = 1 selects the second float parameter; replacing it at HEAD means every later use
     * in the method sees the scaled value.
     */
    @ModifyVariable(method = "method_3996", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private float animateOnReplayTime(float tickDelta) {
        return ReplayProcessor.isReplaying() ? (float) ReplayTimeScale.getAnimationTime(tickDelta) : tickDelta;
    }

    /**
     * Unlike MixinItemEntity, this applies whenever a replay runs, with no check on the item's
     * world.
     */
    @WrapOperation(method = "method_3996", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1542;method_6985()I"))
    private int bobOnReplayTime(class_1542 item, Operation<Integer> original) {
        return ReplayProcessor.isReplaying() ? 0 : original.call(item);
    }
}
