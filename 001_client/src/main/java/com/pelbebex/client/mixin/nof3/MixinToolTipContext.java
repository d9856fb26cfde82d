/*
 * Forces method_8035 of the nested class class_1836.class_1837 to return false, skipping its body,
 * while an online match enables DISABLE_F3_DEBUGS. With no match or the flag off, the original
 * result is used.
 */
package com.pelbebex.client.mixin.nof3;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_1836;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1836.class_1837.class)
public class MixinToolTipContext {

    @Inject(method = "method_8035()Z", at = @At("HEAD"), cancellable = true)
    public void modifyAdvanced(CallbackInfoReturnable<Boolean> cir) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)) {
            cir.setReturnValue(false);
        }
    }

}
