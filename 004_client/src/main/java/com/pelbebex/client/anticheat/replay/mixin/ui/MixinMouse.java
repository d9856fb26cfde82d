/*
 * Changes mouse handling during replays. In method_1606, class_746.method_5872 is skipped while a
 * replay player is spectated, so cursor movement does not turn the local player. In method_1598,
 * vertical scroll adjusts ReplayCameraValue, and the vanilla handler is cancelled.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.camera.ReplayCameraValue;
import com.pelbebex.client.gui.replay.ReplayScreen;

import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_3532;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MixinMouse {
    // Do not rotate player view while spectating
    @Redirect(method = "method_1606", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5872(DD)V"))
    private void lockLookInPlayerCam(class_746 player, double cursorDeltaX, double cursorDeltaY) {
        if (PlayerCamera.getSpectatedPlayer() == null) {
            // not spectating
            player.method_5872(cursorDeltaX, cursorDeltaY);
        }
    }

    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void adjustCameraValue(long window, double horizontal, double vertical, CallbackInfo ci) {
        // Each early return leaves scrolling to vanilla; the handler is cancelled only after a
        // value has been written.
        if (vertical == 0.0D) {
            return;
        }

        if (!ReplayProcessor.isReplaying()) {
            return;
        }

        if (!ReplayCameraValue.isAvailable()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1755 != null && !(client.field_1755 instanceof ReplayScreen)) {
            // ignore when any screen is open except for the replay screen itself
            return;
        }

        // The replay screen itself lets scrolling through unless its overlay is open.
        if (client.field_1755 != null && ((ReplayScreen) client.field_1755).isOverlayOpen()) {
            return;
        }

        double step = ReplayCameraValue.getScrollStep();
        // The step is negated in zoom mode: value 70, step 5 and vertical 1 give 65 when zooming
        // and 75 otherwise, before method_15350 applies getMin and getMax.
        double next = ReplayCameraValue.get() + vertical * (ReplayCameraValue.isZoom() ? -step : step);
        ReplayCameraValue.set(class_3532.method_15350(next, ReplayCameraValue.getMin(), ReplayCameraValue.getMax()));
        ci.cancel();
    }
}
