/*
 * Injects at the head of class_2541's method_9514 and cancels the call whenever the world's
 * DISABLE_VINE_RANDOM_TICK rule, read through method_8450 and method_8355, is on, so the original
 * body is skipped for that call.
 */
package com.pelbebex.client.mixin.world;

import com.pelbebex.client.config.RankedGameRules;

import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_2541;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2541.class)
public class MixinVineBlock {

    @Inject(method = "method_9514(Lnet/minecraft/class_2680;Lnet/minecraft/class_3218;Lnet/minecraft/class_2338;Ljava/util/Random;)V", at = @At("HEAD"), cancellable = true)
    public void onRandomTick(class_2680 state, class_3218 world, class_2338 pos, Random random, CallbackInfo ci) {
        // The rule is read again on every call, so changing it affects the next call with no
        // cached value in between.
        if (world.method_8450().method_8355(RankedGameRules.DISABLE_VINE_RANDOM_TICK)) {
            ci.cancel();
        }
    }
}
