/*
 * Makes method_21824 of class_1657 return false at its head whenever the camera's cinematic mode
 * is active; otherwise the original method runs. The camera is read from
 * class_310.method_1551().field_1773.method_19418() on each call, so the check follows mode
 * changes at once.
 */
package com.pelbebex.client.anticheat.mixin.replay.cinematic;

import com.pelbebex.client.anticheat.replay.tracking.cinematic.CinematicCamera;

import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class MixinPlayerEntity {

	@Inject(method = "method_21824()Z", at = @At("HEAD"), cancellable = true)
	public void onShouldDismount(CallbackInfoReturnable<Boolean> cir) {
		CinematicCamera camera = (CinematicCamera) class_310.method_1551().field_1773.method_19418();
		if (camera.ranked$isCinematicActivated()) {
			cir.setReturnValue(false);
		}
	}
}
