/*
 * Applies the same guard to the method_8652 writes in class_5189's method_27249. Nothing is placed
 * over a field_10398 block or a position SpawnerHelper.isSilverfish flags, and such writes return
 * false.
 */
package com.pelbebex.client.vanillafix.mixin.world.mc198957;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.world.SpawnerHelper;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_5189;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_5189.class)
public class MixinRuinedPortalStructurePiece {
    @WrapOperation(
            method = "method_27249",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1936;method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z"
            )
    )
    private boolean excludeIrreplaceableBlocks(class_1936 instance, class_2338 pos, class_2680 state, int flags, Operation<Boolean> original) {
        // The existing block is read before the write, so both checks see the state prior to
        // placement, and the original runs only if both pass.
        return instance.method_8320(pos).method_26204() != class_2246.field_10398
                && !SpawnerHelper.isSilverfish(instance, pos)
                && original.call(instance, pos, state, flags);
    }
}
