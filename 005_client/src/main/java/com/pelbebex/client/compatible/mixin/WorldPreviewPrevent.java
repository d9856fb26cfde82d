/*
 * Before each run of class_3928's method_25394, calls CompatibleWorker.worldPreviewRenderCancel
 * when an online match is playing or the current weekly race is playing. The hook itself never
 * cancels the method.
 */
package com.pelbebex.client.compatible.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.compatible.CompatibleWorker;
import com.pelbebex.client.info.race.WeeklyRace;

import net.minecraft.class_3928;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 995 sorts this mixin below the default of 1000.
 */
@Mixin(value = class_3928.class, priority = 995)
public class WorldPreviewPrevent {

    @Inject(method = "method_25394", at = @At("HEAD"))
    public void disableRender(CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false) || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false))
            CompatibleWorker.worldPreviewRenderCancel();
    }
}
