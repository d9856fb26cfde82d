/*
 * Cancels method_9588 on class_2346 at its head whenever a replay is running, so none of its body
 * runs for any block of that class. Outside a replay the method is untouched.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2346.class)
public class MixinFallingBlock {

    /**
     * Prevent falling block ticks if replay mode is active.
     */
    @Inject(method = "method_9588(Lnet/minecraft/class_2680;Lnet/minecraft/class_3218;Lnet/minecraft/class_2338;Ljava/util/Random;)V", at = @At(value = "HEAD"), cancellable = true)
    private void holdFallDuringReplay(class_2680 state, class_3218 world, class_2338 pos, Random random, CallbackInfo callback) {
        // The flag is read on every call, so normal behaviour returns as soon as the replay ends,
        // with no reset needed.
        if (ReplayProcessor.isReplaying()) callback.cancel();
    }
}
