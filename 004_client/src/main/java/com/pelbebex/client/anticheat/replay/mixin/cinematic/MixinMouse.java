/*
 * While the cinematic view is active, turns mouse movement into changes of the yaw and pitch
 * stored on the camera that MixinCamera extends. The player's own method_5872 turn call still runs
 * afterwards.
 */
package com.pelbebex.client.anticheat.replay.mixin.cinematic;

import com.pelbebex.client.anticheat.replay.extension.CinematicCamera;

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

    /**
     * Captures method_1606's locals at the method_5872 call; with CAPTURE_FAILHARD, a change in
     * that local layout fails at injection time instead of passing wrong values.
     */
    @Inject(method = "method_1606", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5872(DD)V"), locals = LocalCapture.CAPTURE_FAILHARD)
    public void onUpdateMouse(CallbackInfo ci, double time, double timeDelta, double cursorDeltaX, double cursorDeltaY, double sensitivity, double sensitivityScale, int invert) {
        CinematicCamera camera = (CinematicCamera) class_310.method_1551().field_1773.method_19418();
        if (camera.ranked$isCinematicActivated()) {
            // Deltas are scaled by 0.15. For example, cursorDeltaX 20 adds 3 to yaw, and a pitch
            // of 88 plus 3 becomes 91, which is then clamped to 90.
            double yaw = cursorDeltaX * 0.15;
            double pitch = cursorDeltaY * 0.15;

            camera.ranked$setCinematicPitchRotation((float) (camera.ranked$getCinematicPitchRotation() + pitch));
            camera.ranked$setCinematicYawRotation((float) (camera.ranked$getCinematicYawRotation() + yaw));
            camera.ranked$setCinematicPitchRotation(class_3532.method_15363(camera.ranked$getCinematicPitchRotation(), -90.0F, 90.0F));
        }
    }
}
