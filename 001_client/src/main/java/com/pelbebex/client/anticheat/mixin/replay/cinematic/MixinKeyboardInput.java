/*
 * While the camera's cinematic mode is active, each method_3129 tick moves the cinematic distance
 * by 0.4: up when field_3904 is set, down when only field_3903 is, otherwise not at all.
 */
package com.pelbebex.client.anticheat.mixin.replay.cinematic;

import com.pelbebex.client.anticheat.replay.extension.CinematicCamera;

import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
public class MixinKeyboardInput  extends class_744 {
	@Inject(method = "method_3129(Z)V", at = @At("TAIL"))
	public void onTick(boolean slowDown, CallbackInfo ci) {
		CinematicCamera camera = (CinematicCamera) class_310.method_1551().field_1773.method_19418();
		if (camera.ranked$isCinematicActivated()) {
			// From 5 with field_3904 set, 5.4 is passed to method_15363 together with 0.5 and 32.
			camera.ranked$setCinematicDistance(class_3532.method_15363(camera.ranked$getCinematicDistance() + 0.4f
							* (field_3904 ? 1 : field_3903 ? -1 : 0), .5f, 32));
		}
	}
}
