/*
 * While an online match's status or the current weekly race reports playing, any setDifficulty
 * call asking for class_1267.field_5801 is cancelled at HEAD, so the difficulty stays as it was.
 */
package com.pelbebex.client.anticheat.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.race.WeeklyRace;

import net.minecraft.class_1267;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class MixinMinecraftServer {

    @Inject(method = "setDifficulty", at = @At("HEAD"), cancellable = true)
    public void cancelPeaceful(class_1267 difficulty, boolean forced, CallbackInfo ci) {
        if (difficulty == class_1267.field_5801) {
            // An empty Optional from either source maps to false, so with no match and no race the
            // call goes through.
            if (PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getStatus().isPlaying()).orElse(false) || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false))
                ci.cancel();
        }
    }

}
