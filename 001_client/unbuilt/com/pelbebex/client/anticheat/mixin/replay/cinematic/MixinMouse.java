/*
 * While the cinematic mode is active, each method_1606 run of class_312 also turns cursor movement
 * into cinematic yaw and pitch at 0.15 per unit. It does not cancel, so method_5872 still gets the
 * same deltas. The handler sits at the method_5872 call and captures locals, so its parameter list
 * must match the target's locals; CAPTURE_FAILHARD makes a mismatch raise an error.
 */
package com.pelbebex.client.anticheat.mixin.replay.cinematic;

import com.pelbebex.client.anticheat.replay.tracking.cinematic.CinematicCamera;

import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_312.class)
public class MixinMouse {
	@SuppressWarnings("UnresolvedMixinReference")
	@Inject(method = "method_1606()V",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/class_746;method_5872(DD)V"),
			locals = LocalCapture.CAPTURE_FAILHARD
	)
	public void onUpdateMouse(CallbackInfo ci, double time, double timeDelta, double cursorDeltaX, double cursorDeltaY, double sensitivity, double sensitivityCubed, int invert) {
		CinematicCamera camera = (CinematicCamera) class_310.method_1551().field_1773.method_19418();
		if (camera.ranked$isCinematicActivated()) {
			// A cursorDeltaY of 100 adds 15 to the pitch before method_15363 with -90 and 90; the
			// yaw gets no such step.
			final double y = cursorDeltaY * 0.15;
			final double x = cursorDeltaX * 0.15;
			camera.ranked$setCinematicPitchRotation((float)(camera.ranked$getCinematicPitchRotation() + y));
			camera.ranked$setCinematicYawRotation((float)(camera.ranked$getCinematicYawRotation() + x));
			camera.ranked$setCinematicPitchRotation(class_3532.method_15363(camera.ranked$getCinematicPitchRotation(),-90,  90));
		}
	}
}
