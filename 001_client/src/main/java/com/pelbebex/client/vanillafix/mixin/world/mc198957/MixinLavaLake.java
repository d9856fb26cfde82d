/*
 * Wraps each method_8652 block write that class_3085's method_13471 makes on its class_5281 world,
 * letting the write through only when the target position passes two checks; a skipped write
 * reports false back to the generator.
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

@Mixin({class_3085.class})
public class MixinLavaLake {
    // Skips the block placement when it would overwrite an irreplaceable block or a silverfish block
    @WrapOperation(method = {"method_13471(Lnet/minecraft/class_5281;Lnet/minecraft/class_5138;Lnet/minecraft/class_2794;Ljava/util/Random;Lnet/minecraft/class_2338;Lnet/minecraft/class_2963;)Z"}, at = {@At(value = "INVOKE", target = "Lnet/minecraft/class_5281;method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z")})
    private boolean excludeIrreplaceableBlocks(class_5281 instance, class_2338 pos, class_2680 state, int flags, Operation<Boolean> original) {
        // The checks run in order and short-circuit: the block already at pos is compared by
        // identity with field_10398, then SpawnerHelper is asked, and the write runs with
        // unchanged arguments only if both checks pass.
        return instance.method_8320(pos).method_26204() != class_2246.field_10398 && !SpawnerHelper.isSilverfish(instance, pos) && original.call(new Object[]{instance, pos, state, flags}).booleanValue();
    }
}
