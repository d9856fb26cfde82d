/*
 * Wraps the Random.nextFloat call in class_4760.method_5943. When the spawn reason argument is in
 * RNGConstant.WHITELISTED_SPAWN_REASONS, the float comes from a fresh Random seeded with
 * method_24515().method_10063(). Otherwise the original call runs unchanged.
 */
package com.pelbebex.client.standardrng.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.standardrng.RNGConstant;

import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1429;
import net.minecraft.class_1937;
import net.minecraft.class_3730;
import net.minecraft.class_4760;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_4760.class)
public abstract class MixinHoglinEntity extends class_1429 {

    protected MixinHoglinEntity(class_1299<? extends class_1429> entityType, class_1937 world) {
        super((class_1299<? extends class_1429>) entityType, world);
    }

    @WrapOperation(method = "method_5943", at = @At(value = "INVOKE", target = "Ljava/util/Random;nextFloat()F"))
    public float onBabyStandardize(Random instance, Operation<Float> original, @Local(argsOnly = true) class_3730 spawnReason) {
        // A new Random is built on each call, so the same method_10063 value always yields the
        // same float. Only non-whitelisted reasons advance the original instance.
        return RNGConstant.WHITELISTED_SPAWN_REASONS.contains(spawnReason) ? new Random(method_24515().method_10063()).nextFloat() : original.call(instance);
    }

}
