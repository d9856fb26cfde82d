/*
 * Holds back two lava behaviours during a replay by cancelling each method at its head:
 * method_15745, described as flow, and method_15792, described as fire. Both hooks read the same
 * ReplayProcessor flag and keep no state of their own.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import java.util.Random;

import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3610;
import net.minecraft.class_3616;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3616.class)
public class MixinLavaFluid {

    /**
     * Prevent lava flow if replay mode is active.
     */
    @Inject(method = "method_15745", at = @At(value = "HEAD"), cancellable = true)
    private void holdLavaFlowDuringReplay(class_1936 iWorld, class_2338 blockPos, class_2680 blockState, class_2350 direction, class_3610 fluidState, CallbackInfo callback) {
        // Each call is checked separately, so flow resumes as soon as the replay flag clears.
        if (ReplayProcessor.isReplaying()) callback.cancel();
    }

    /**
     * Prevent lava fire if replay mode is active.
     */
    @Inject(method = "method_15792(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_3610;Ljava/util/Random;)V", at = @At(value = "HEAD"), cancellable = true)
    private void holdLavaFireDuringReplay(class_1937 world, class_2338 blockPos, class_3610 fluidState, Random random, CallbackInfo callback) {
        // The full descriptor in the annotation selects the overload that takes a world, a
        // position, a fluid state and a Random.
        if (ReplayProcessor.isReplaying()) callback.cancel();
    }
}
