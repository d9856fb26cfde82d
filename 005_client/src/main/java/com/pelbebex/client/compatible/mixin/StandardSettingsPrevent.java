/*
 * Forces StandardSettings.isEnabled to return false while an online match exists, unless
 * CompatibleWorker says standard settings should be reset. In every other case the original method
 * runs.
 */
package com.pelbebex.client.compatible.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.compatible.CompatibleWorker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "me/contaria/standardsettings/StandardSettings", remap = false)
public class StandardSettingsPrevent {
    @Inject(method = "isEnabled", cancellable = true, at = @At("HEAD"), require = 0, remap = false)
    private static void cancelEnabled(CallbackInfoReturnable<Boolean> cir) {
        // Unlike the timer hooks, this checks only that a match is present, not that it is
        // playing, so it also applies before and after play.
        if (PelbeBexClient.getOnlineMatch().isPresent() && !CompatibleWorker.shouldResetStandardSettings()) {
            cir.setReturnValue(false);
        }
    }
}
