/*
 * Injects a static callback at the head of method_19474 of class_4209 that receives the class_1936
 * and class_3449 arguments. The callback is not cancellable, so the target method always continues
 * after it.
 */
package com.pelbebex.client.mixin.debug;

import net.minecraft.class_1936;
import net.minecraft.class_3449;
import net.minecraft.class_4209;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4209.class)
public abstract class MixinDebugInfoSender {

	@Inject(method = "method_19474(Lnet/minecraft/class_1936;Lnet/minecraft/class_3449;)V", at = @At("HEAD"))
    private static void sendStructureStart(class_1936 world, class_3449<?> structureStart, CallbackInfo ci) {
    }
	
}
