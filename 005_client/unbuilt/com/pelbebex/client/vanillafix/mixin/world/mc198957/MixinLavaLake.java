/*
 * Guards the method_8652 block writes in class_3085's method_13471. A write is skipped and returns
 * false when the block already at the position is field_10398 or SpawnerHelper.isSilverfish
 * reports it.
 */
package com.pelbebex.client.vanillafix.mixin.world.mc198957;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.world.SpawnerHelper;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3085;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_3085.class)
public class MixinLavaLake {
    @WrapOperation(
            method = "method_13471",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_5281;method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z"
            )
    )
    private boolean excludeIrreplaceableBlocks(class_5281 instance, class_2338 pos, class_2680 state, int flags, Operation<Boolean> original) {
        // The && chain short-circuits, so the original write runs only after both checks pass, and
        // a skipped write reports false to the caller.
        return instance.method_8320(pos).method_26204() != class_2246.field_10398
                && !SpawnerHelper.isSilverfish(instance, pos)
                && original.call(instance, pos, state, flags);
    }
}
