/*
 * While a replay processor has stopped ticking and is not ghost-only, and no online match is
 * playing, the speedrun timer's getRealTimeAttack reports time derived from replay ticks instead
 * of its own result.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.util.Optional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(InGameTimer.class)
public class MixinInGameTimer {
    /**
     * remap = false because the target belongs to the timer library and keeps its own name, not a
     * game mapping.
     */
    @Inject(method = "getRealTimeAttack", at = @At("HEAD"), cancellable = true, remap = false)
    public void modifySmooth(CallbackInfoReturnable<Long> cir) {
        Optional<ReplayProcessor> processor = PelbeBexClient.getReplayProcessor();
        // Any one failed condition, including no processor at all, lets the timer's own method run
        // and return its value.
        if (processor.isPresent()
                && processor.map(p -> p.shouldStopTick() && !p.isGhostModeOnly())
                        .orElse(false)
                && !PelbeBexClient.getOnlineMatch()
                        .map(matchInfo -> matchInfo.getStatus().isPlaying())
                        .orElse(false)) {
            // Each tick counts as 50 ms, so 1200 replay ticks read as 60000.
            cir.setReturnValue(processor.get().getCurrentTicks() * 50L);
        }
    }
}
