/*
 * Hooks the start of class_4836's static canSpawn with the same
 * RNGConstant.shouldCancelBastionSpawn check used for class_4760. It returns false when the check
 * fires and otherwise leaves the original check in charge.
 */
package com.pelbebex.client.standardrng.mixin.spawn;

import com.pelbebex.client.standardrng.RNGConstant;

import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_3730;
import net.minecraft.class_4836;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4836.class)
public class MixinPiglinEntity {

    @Inject(method = "canSpawn", at = @At("HEAD"), cancellable = true)
    private static void bastionCheck(class_1299<? extends class_1588> type, class_1936 world, class_3730 spawnReason, class_2338 pos, Random random, CallbackInfoReturnable<Boolean> cir) {
        // Because this runs at HEAD, a cancelled spawn never reaches the original canSpawn
        // conditions.
        if (RNGConstant.shouldCancelBastionSpawn(world.method_8410(), pos, spawnReason))
            cir.setReturnValue(false);
    }
}
