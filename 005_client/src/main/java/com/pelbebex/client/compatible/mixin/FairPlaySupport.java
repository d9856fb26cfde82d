/*
 * Cancels finishSaving in lIIIlIl at its head every time, with no condition, so that method's body
 * never runs. Unlike most hooks here it has no require = 0.
 */
package com.pelbebex.client.compatible.mixin;

import exersolver.mcsrfairplay.lIIIlIl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(lIIIlIl.class)
public class FairPlaySupport {
    @Inject(method = "finishSaving", at = @At("HEAD"), cancellable = true, remap = false)
    public void cancelSaving(CallbackInfo ci) {
        ci.cancel();
    }
}
