/*
 * Wraps the call to method_3176 made inside method_3192 of class_757, so that an Exception thrown
 * by that call is printed as a stack trace instead of escaping method_3192.
 */
package com.pelbebex.client.vanillafix.mixin.crash;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_757.class)
public class MixinGameRenderer {

    @WrapOperation(method = "method_3192(FJZ)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_757;method_3176()V"))
    public void onTakeScreenShot(class_757 instance, Operation<Void> original) {
        try {
            original.call(instance);
        } catch (Exception exception) {
            // Only Exception is caught, so an Error thrown by the wrapped call still propagates.
            exception.printStackTrace();
        }
    }

}
