/*
 * Denies the static spawn check of class_1590 up front whenever
 * RNGConstant.shouldCancelBastionSpawn returns true for the world's method_8410(), the position
 * and the spawn reason; every other call runs the original check.
 */
package com.pelbebex.client.standardrng.mixin.spawn;

import com.pelbebex.client.standardrng.RNGConstant;

import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1590;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_3730;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1590.class)
public class MixinZombifiedPiglinEntity {

    @Inject(method = "method_20682(Lnet/minecraft/class_1299;Lnet/minecraft/class_1936;Lnet/minecraft/class_3730;Lnet/minecraft/class_2338;Ljava/util/Random;)Z", at = @At("HEAD"), cancellable = true)
    private static void onCanSpawn(class_1299<class_1590> type, class_1936 world, class_3730 spawnReason, class_2338 pos, Random random, CallbackInfoReturnable<Boolean> cir) {
        // A cancellable HEAD inject with a return value leaves the original body unrun, so the
        // helper's verdict alone decides a cancelled case.
        if (RNGConstant.shouldCancelBastionSpawn(world.method_8410(), pos ,spawnReason)) cir.setReturnValue(false);
    }
}
