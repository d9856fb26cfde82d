/*
 * Two head hooks on class_898 cancel while an online match enables DISABLE_F3_DEBUGS. The
 * method_3955 hook acts only when the argument is true. The method_3956 hook cancels every call
 * under that flag.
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

@Mixin(value = class_898.class)
public class MixinEntityRenderDispatcher {

    @Inject(method = "method_3955(Z)V", at = @At("HEAD"), cancellable = true)
    public void onRenderHitBoxes(boolean value, CallbackInfo ci) {
        // Checking value first means a call with false never cancels and always reaches the
        // original method, even during a flagged match.
        if (value && PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_3956(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;Lnet/minecraft/class_1297;F)V", at = @At("HEAD"), cancellable = true)
    public void onRenderHitbox(class_4587 matrices, class_4588 vertices, class_1297 entity, float tickDelta, CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_F3_DEBUGS)).orElse(false)) {
            ci.cancel();
        }
    }

}
