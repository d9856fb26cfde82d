/*
 * Cancels the server's method_3776 before it runs when the requested class_1267 value is
 * field_5801 while an online match reports it is playing or the current weekly race is playing.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.race.WeeklyRace;

import net.minecraft.class_1267;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class MixinBlockPeaceful {

    @Inject(method = "method_3776", at = @At("HEAD"), cancellable = true)
    public void cancelPeaceful(class_1267 difficulty, boolean bl, CallbackInfo ci) {
        // Both lookups return Optionals, and an absent match or race counts as not playing, so
        // outside either one the call proceeds unchanged.
        if (difficulty == class_1267.field_5801 && (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false) || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false))) {
            ci.cancel();
        }
    }
}
