/*
 * Cancels Lithium's EntityTrackerEngine addListener and removeListener at their head while the
 * replay processor reports shouldStopTick. When no replay processor is present the Optional yields
 * false and both calls run as usual. Both hooks use require = 0 on a pseudo mixin, so absent
 * methods are skipped.
 */
package com.pelbebex.client.compatible.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import me.jellysquid.mods.lithium.common.entity.tracker.EntityTrackerEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(EntityTrackerEngine.class)
public class EntityTrackerEngineCrash {

    @Inject(method = "addListener", remap = false, at = @At("HEAD"), cancellable = true, require = 0)
    private void cancelListenerAdd(CallbackInfo ci) {
        if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
            ci.cancel();
        }
    }

    /**
     * Uses the same test as cancelListenerAdd, so adds and removes are skipped under the same
     * condition.
     */
    @Inject(method = "removeListener", remap = false, at = @At("HEAD"), cancellable = true, require = 0)
    private void cancelListenerRemove(CallbackInfo ci) {
        if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
            ci.cancel();
        }
    }
}
