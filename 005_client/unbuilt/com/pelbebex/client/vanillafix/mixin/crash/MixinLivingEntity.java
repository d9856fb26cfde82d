/*
 * When method_6058 returns null, this substitutes class_1268.field_5808; any non-null result
 * passes through unchanged.
 */
package com.pelbebex.client.vanillafix.mixin.crash;

import net.minecraft.class_1268;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class MixinLivingEntity {
	/**
	 * Injects at RETURN, so the original body always runs before the check.
	 */
	@Inject(method = "method_6058", at = @At("RETURN"), cancellable = true)
	public void onGetHand(CallbackInfoReturnable<class_1268> cir) {
		if (cir.getReturnValue() == null) {
			cir.setReturnValue(class_1268.field_5808);
		}
	}
}
