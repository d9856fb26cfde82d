/*
 * Makes method_3713 of class_863 return false at once, without running its body, while an online
 * match enables DISABLE_F3_DEBUGS. Otherwise no return value is set and the original method runs.
 */
package com.pelbebex.client.mixin.nof3;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_863;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_863.class)
public class MixinDebugRenderer {

    @Inject(method = "method_3713()Z", at = @At("HEAD"), cancellable = true)
    public void onToggleChunkBoarder(CallbackInfoReturnable<Boolean> cir) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)) {
            cir.setReturnValue(false);
        }
    }
}
