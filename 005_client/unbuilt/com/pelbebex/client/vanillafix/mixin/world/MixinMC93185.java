/*
 * Adjusts two values read inside class_2881: a block position's Y and the field_13115 flag.
 */
package com.pelbebex.client.vanillafix.mixin.world;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_2338;
import net.minecraft.class_2881;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_2881.class)
public class MixinMC93185 {

    @Shadow private boolean field_13111;

    /**
     * Applies to the first method_10074 call in method_12518 and raises its Y to at least 1. For
     * example, Y 0 or -5 becomes 1, while Y 64 is kept.
     */
    @ModifyExpressionValue(method = "method_12518",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_2338;method_10074()Lnet/minecraft/class_2338;",
                    ordinal = 0
            ))
    private class_2338 appropriateMin(class_2338 original) {
        return new class_2338(original.method_10263(), Math.max(original.method_10264(), 1), original.method_10260());
    }

    /**
     * Each read of field_13115 in method_12522 counts as false whenever field_13111 is true.
     */
    @ModifyExpressionValue(method = "method_12522", at = @At(value = "FIELD", target = "Lnet/minecraft/class_2881;field_13115:Z", opcode = Opcodes.GETFIELD))
    private boolean respawnCheckIfDoingLegacyCheck(boolean original) {
        return original && !this.field_13111;
    }
}
