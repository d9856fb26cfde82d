/*
 * Wraps each method_8652 write that class_3499's method_15172 issues on its class_1936 world, so
 * template placement leaves a position untouched when either exclusion check fails; the wrapper's
 * boolean replaces the write's own return value.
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

@Mixin({class_3499.class})
public class MixinStructure {
    // Skips the block placement when it would overwrite an irreplaceable block or a silverfish block
    @WrapOperation(method = {"method_15172(Lnet/minecraft/class_1936;Lnet/minecraft/class_2338;Lnet/minecraft/class_2338;Lnet/minecraft/class_3492;Ljava/util/Random;I)Z"}, at = {@At(value = "INVOKE", target = "Lnet/minecraft/class_1936;method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z")})
    private boolean excludeIrreplaceableBlocks(class_1936 instance, class_2338 pos, class_2680 state, int flags, Operation<Boolean> original) {
        // The unchanged instance, pos, state and flags are forwarded to original only after both
        // checks pass; its Boolean result is unboxed, so a write the world itself refuses still
        // yields false.
        return instance.method_8320(pos).method_26204() != class_2246.field_10398 && !SpawnerHelper.isSilverfish(instance, pos) && original.call(new Object[]{instance, pos, state, flags}).booleanValue();
    }
}
