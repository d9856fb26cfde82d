/*
 * Wraps each method_8652 write in class_3499's method_15172 so that a field_10398 block, or a
 * position SpawnerHelper.isSilverfish flags, keeps its current block.
 */
package com.pelbebex.client.vanillafix.mixin.world.mc198957;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.world.SpawnerHelper;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3499;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_3499.class)
public class MixinStructure {
    @WrapOperation(
            method = "method_15172",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1936;method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z"
            )
    )
    private boolean excludeIrreplaceableBlocks(class_1936 instance, class_2338 pos, class_2680 state, int flags, Operation<Boolean> original) {
        // Returns false without writing when either check fails, so the caller sees the write as
        // not done. Otherwise the original call's result passes through.
        return instance.method_8320(pos).method_26204() != class_2246.field_10398
                && !SpawnerHelper.isSilverfish(instance, pos)
                && original.call(instance, pos, state, flags);
    }
}
