/*
 * Cancels two methods of class_898 at their heads, method_3955 and method_3956, while an online
 * match enables DISABLE_F3_DEBUGS. With no match both run unchanged.
 */
package com.pelbebex.client.mixin.nof3;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_898.class)
public class MixinEntityRenderDispatcher {
    @Inject(method = "method_3955", at = @At("HEAD"), cancellable = true)
    public void onRenderHitBoxes(boolean value, CallbackInfo ci){
        // Only calls passing true are cancelled, so a call passing false always runs, match or
        // not.
        if(value && PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)){
            ci.cancel();
        }
    }

    @Inject(method = "method_3956", at = @At("HEAD"), cancellable = true)
    public void onRenderHitbox(class_4587 matrix, class_4588 vertexConsumer, class_1297 entity, float partialTick, CallbackInfo ci){
        // Unlike method_3955, every call is cancelled while the flag holds, whatever entity or
        // arguments are passed.
        if(PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)){
            ci.cancel();
        }
    }
}
