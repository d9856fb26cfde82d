/*
 * Cancels class_862.method_23109 at its head whenever an online match exists and its flags enable
 * DISABLE_F3_DEBUGS. With no match, orElse(false) lets the method run unchanged.
 */
package com.pelbebex.client.mixin.nof3;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_862;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_862.class)
public class MixinChunkBorderDebugRenderer {
    @Inject(method = "method_23109", at = @At("HEAD"), cancellable = true)
    public void onRender(CallbackInfo ci){
        if(PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)){
            ci.cancel();
        }
    }
}
