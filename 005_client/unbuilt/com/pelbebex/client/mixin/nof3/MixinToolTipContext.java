/*
 * Makes class_1836.class_1837.method_8035 return false without running its body while an online
 * match enables DISABLE_F3_DEBUGS. Otherwise the method returns its own result.
 */
package com.pelbebex.client.mixin.nof3;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_1836;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1836.class_1837.class)
public class MixinToolTipContext {
    @Inject(method = "method_8035", at = @At("HEAD"), cancellable = true)
    public void modifyAdvanced(CallbackInfoReturnable<Boolean> cir){
        // An empty match maps to false through orElse, so no flag is checked and the method runs
        // normally.
        if(PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)){
            cir.setReturnValue(false);
        }
    }
}
