/*
 * Makes class_863.method_3713 return false without running its body while an online match enables
 * DISABLE_F3_DEBUGS. Otherwise the method runs and returns as usual.
 */
package com.pelbebex.client.mixin.nof3;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_863;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_863.class)
public class MixinDebugRenderer {
    @Inject(method = "method_3713", at = @At("HEAD"), cancellable = true)
    public void onToggleChunkBoarder(CallbackInfoReturnable<Boolean> cir){
        if(PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)){
            // Setting a return value on a cancellable injector also cancels the rest of the
            // method.
            cir.setReturnValue(false);
        }
    }
}
