/*
 * Hooks class_310 for replay viewing. method_1560 falls back to field_1724 when the camera entity
 * is detached, and method_1507 passes each new screen through
 * ReplayScreen.keepOpenAcrossDimensionChange. The TAIL of method_1574 ticks PlayerCamera and
 * ReplayTutorial. Attack input in method_1536 goes to PathPicker when it is active. While a replay
 * runs, method_1508 drains several key bindings on each call so vanilla does not act on their
 * queued presses.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.overlay.PathPicker;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.replay.ReplayTutorial;

import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public class MixinMinecraftClient {

    @Shadow public class_1297 field_1719;
    @Shadow public class_746 field_1724;
    @Shadow public class_437 field_1755;

    // Fall back to the local player when the camera entity has no world or has been removed
    @Inject(method = "method_1560", at = @At("HEAD"), cancellable = true)
    private void fallBackWhenDetached(CallbackInfoReturnable<class_1297> cir) {
        class_1297 camera = this.field_1719;
        // The fallback applies only to a non-null camera other than field_1724 whose field_6002 is
        // null or whose field_5988 is set.
        if (camera != null && camera != this.field_1724 && (camera.field_6002 == null || camera.field_5988)) {
            cir.setReturnValue(this.field_1724);
        }
    }

    // Keep the replay screen open while the world changes
    @ModifyVariable(method = "method_1507", at = @At("HEAD"), argsOnly = true)
    private class_437 keepReplayScreenOpen(class_437 screen) {
        // The currently open field_1755 is passed along, so the helper can compare the outgoing
        // and incoming screens.
        return ReplayScreen.keepOpenAcrossDimensionChange(screen, this.field_1755);
    }

    @Inject(method = "method_1574", at = @At("TAIL"))
    private void trackSwing(CallbackInfo ci) {
        // Both TAIL injectors run after each method_1574 body, ticking PlayerCamera and
        // ReplayTutorial once per client tick.
        PlayerCamera.tick();
    }

    @Inject(method = "method_1574", at = @At("TAIL"))
    private void tickTutorial(CallbackInfo ci) {
        ReplayTutorial.tick();
    }

    // Let the path picker take the attack instead of vanilla.
    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void pickOnAttack(CallbackInfo ci) {
        if (!PathPicker.isActive()) {
            return;
        }
        PathPicker.pick();
        // Cancelling stops the vanilla attack, so a click while picking only selects a point.
        ci.cancel();
    }

    // While replaying, swallow some vanilla key presses and let a drained key press pick a path point.
    @Inject(method = "method_1508", at = @At("HEAD"))
    private void handleReplayKeys(CallbackInfo ci) {
        if (!ReplayProcessor.isReplaying()) {
            return;
        }

        class_310 client = class_310.method_1551();
        // Suppression happens even with a screen open; only path picking needs field_1755 to be
        // null.
        suppressVanilla(client);

        if (client.field_1755 != null) {
            return;
        }

        // Because of the short-circuit, field_1886 is drained only when PathPicker is active;
        // otherwise its presses stay queued for vanilla.
        if (PathPicker.isActive() && drain(client.field_1690.field_1886)) {
            PathPicker.pick();
        }
    }

    private static void suppressVanilla(class_310 client) {
        // Results are ignored; these four bindings are always emptied while replaying.
        drain(client.field_1690.field_1824);
        drain(client.field_1690.field_1844);
        drain(client.field_1690.field_1822);
        drain(client.field_1690.field_1869);
    }

    /**
     * Loops method_1436 until it reports false, consuming every queued press; two queued presses
     * therefore produce a single true and one pick.
     */
    private static boolean drain(class_304 key) {
        boolean hit = false;
        while (key.method_1436()) {
            hit = true;
        }
        return hit;
    }
}
