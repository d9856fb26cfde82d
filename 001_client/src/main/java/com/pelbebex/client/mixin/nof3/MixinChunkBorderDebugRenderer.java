/*
 * Cancels method_23109 of class_862 at its start while an online match enables DISABLE_F3_DEBUGS,
 * so none of its body runs. With no online match, or with the flag off, the method runs as usual.
 */
package com.pelbebex.client.mixin.nof3;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_862;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_862.class)
public class MixinChunkBorderDebugRenderer {

    @Inject(method = "method_23109(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;DDD)V", at = @At("HEAD"), cancellable = true)
    public void onRender(CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)) {
            ci.cancel();
        }
    }

}
