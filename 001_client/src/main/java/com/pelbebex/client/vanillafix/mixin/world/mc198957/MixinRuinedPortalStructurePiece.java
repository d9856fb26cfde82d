/*
 * Applies the same placement guard to class_5189: every method_8652 call inside method_27249 on
 * the class_1936 world is wrapped, and the write happens only when the position matches neither
 * excluded case.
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

@Mixin({class_5189.class})
public class MixinRuinedPortalStructurePiece {
    // Skips the block placement when it would overwrite an irreplaceable block or a silverfish block
    @WrapOperation(method = {"method_27249(Ljava/util/Random;Lnet/minecraft/class_1936;Lnet/minecraft/class_2338;)V"}, at = {@At(value = "INVOKE", target = "Lnet/minecraft/class_1936;method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z")})
    private boolean excludeIrreplaceableBlocks(class_1936 instance, class_2338 pos, class_2680 state, int flags, Operation<Boolean> original) {
        // Because && short-circuits, a match on field_10398 skips the silverfish lookup, and
        // either failing check returns false without calling original, so the block already there
        // stays as it was.
        return instance.method_8320(pos).method_26204() != class_2246.field_10398 && !SpawnerHelper.isSilverfish(instance, pos) && original.call(new Object[]{instance, pos, state, flags}).booleanValue();
    }
}
