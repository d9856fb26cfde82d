/*
 * Hooks the start of every render of the class_3928 screen and asks CompatibleWorker to cancel
 * world-preview rendering while a match or race is playing.
 */
package com.pelbebex.client.mixin.compatible;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.utils.CompatibleWorker;

import net.minecraft.class_3928;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_3928.class, priority = 995)
public class WorldPreviewPrevent {

    @Inject(method = "render", at = @At("HEAD"))
    public void disableRender(CallbackInfo ci) {
        // Only the playing status counts here, so a match that is still preparing leaves rendering
        // alone. The injection is not cancellable, so render itself always continues.
        if (PelbeBexClient.getOnlineMatch().map((match) -> match.getStatus().isPlaying()).orElse(false) || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            CompatibleWorker.worldPreviewRenderCancel();
        }
    }
}
