/*
 * Makes StandardSettings report itself disabled during any online match, whatever its status,
 * unless CompatibleWorker asks for standard settings to be reset.
 */
package com.pelbebex.client.mixin.compatible;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.utils.CompatibleWorker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "me.contaria.standardsettings.StandardSettings", remap = false)
public class StandardSettingsPrevent {

    @Inject(method = "isEnabled", cancellable = true, at = @At("HEAD"), require = 0, remap = false)
    private static void cancelEnabled(CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value at HEAD ends the call with false. When the condition fails, the
        // original isEnabled body runs unchanged.
        if (PelbeBexClient.getOnlineMatch().isPresent() && !CompatibleWorker.shouldResetStandardSettings())
            cir.setReturnValue(false);
    }

}
