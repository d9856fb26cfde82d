/*
 * Stops InGameTimer from writing its record file, its timer logs and its saved state while an
 * online match is present and its status says playing. Each hook cancels at the method head with
 * the same test; with no match, or a match that is not playing, the timer behaves as usual.
 */
package com.pelbebex.client.compatible.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InGameTimer.class)
public class InGameTimerPrevent {

    @Inject(method = "writeRecordFile", at = @At("HEAD"), remap = false, cancellable = true)
    public void writeRecord(boolean worldOnly, CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) ci.cancel();
    }

    /**
     * The full descriptor picks the static overload taking an InGameTimer and a boolean.
     */
    @Inject(method = "writeTimerLogs(Lcom/redlimerl/speedrunigt/timer/InGameTimer;Z)V", at = @At("HEAD"), remap = false, cancellable = true)
    private static void writeLog(InGameTimer timer, boolean anyPercentSplit, CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) ci.cancel();
    }

    /**
     * save(Z)V names the overload with one boolean parameter.
     */
    @Inject(method = "save(Z)V", at = @At("HEAD"), remap = false, cancellable = true)
    private static void cancelSave(boolean withLeave, CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) ci.cancel();
    }

}
