/*
 * Wraps the method_3176 call inside method_3192 so that an Exception it throws is printed and
 * method_3192 carries on; Errors still propagate.
 */
package com.pelbebex.client.vanillafix.mixin.crash;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_757.class)
public class MixinGameRenderer {
    @WrapOperation(method = "method_3192", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_757;method_3176()V"))
    public void onTakeScreenShot(class_757 gameRenderer, Operation<Void> original) {
        try {
            original.call(gameRenderer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
