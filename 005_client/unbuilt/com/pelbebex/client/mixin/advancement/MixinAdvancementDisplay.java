/*
 * Makes method_823 of class_185 return false while an online match is playing and the local player
 * is a spectator; in every other case the original method runs.
 */
package com.pelbebex.client.mixin.advancement;

import com.pelbebex.client.PelbeBexClient;

import net.minecraft.class_185;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_185.class)
public class MixinAdvancementDisplay {

    @Inject(method = "method_823", at = @At("HEAD"), cancellable = true)
    public void shouldShowToastRanked(CallbackInfoReturnable<Boolean> cir) {
        // With no online match the Optional is empty, orElse(false) applies, and the original
        // return value is left alone.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying() && PelbeBexClient.LOCAL_PLAYER.isSpectator()).orElse(false)) {
            cir.setReturnValue(false);
        }
    }

}
