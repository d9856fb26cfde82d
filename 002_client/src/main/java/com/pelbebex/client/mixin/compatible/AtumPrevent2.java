/*
 * Blocks Atum's scheduleReset while an online match is playing or preparing or a weekly race is
 * playing. Otherwise a shown compatibility warning or a missing client world stops the reset. With
 * @Pseudo and require = 0, nothing fails when Atum is not installed.
 */
package com.pelbebex.client.mixin.compatible;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.utils.CompatibleWorker;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "me.voidxwalker.autoreset.Atum", remap = false)
public class AtumPrevent2 {

    @Inject(method = "scheduleReset", at = @At("HEAD"), cancellable = true, require = 0)
    private static void onTryReset(CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch()
                .map((match) -> match.getStatus().isPlaying() || match.getStatus().isPreparing()).orElse(false)
                || PelbeBexClient.getCurrentRace()
                .map(WeeklyRace::isPlaying).orElse(false)) {
            ci.cancel();
        } else {
            // submitAtumWarning(false) runs on every reset that gets this far. A true result means
            // a warning was shown, and that cancels this reset, as does having no client world
            // loaded.
            boolean warningShown = CompatibleWorker.submitAtumWarning(false);
            if (warningShown || class_310.method_1551().field_1687 == null
                    || PelbeBexClient.getOnlineMatch()
                    .map((match) -> match.getStatus().isPlaying() || match.getStatus().isPreparing()).orElse(false)) {
                ci.cancel();
            }
        }
    }
}
