/*
 * Injects at the head of class_185.method_823 and forces a false return while the online match is
 * playing and LOCAL_PLAYER is a spectator; otherwise the original method runs.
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

    @Inject(method = "method_823()Z", at = @At("HEAD"), cancellable = true)
    public void shouldShowToastRanked(CallbackInfoReturnable<Boolean> cir) {
        // With no online match the Optional is empty, and orElse(false) leaves the call untouched.
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying() && PelbeBexClient.LOCAL_PLAYER.isSpectator()).orElse(false)) {
            cir.setReturnValue(false);
        }
    }

}
