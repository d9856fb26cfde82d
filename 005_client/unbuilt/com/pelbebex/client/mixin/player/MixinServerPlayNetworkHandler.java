/*
 * Wraps the method_14367 call inside method_12048 of class_3244. The call and its disconnection
 * text go through only when no online match is in a playing status.
 */
package com.pelbebex.client.mixin.player;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;

import net.minecraft.class_2561;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_3244.class)
public class MixinServerPlayNetworkHandler {

    // Players are not kicked for spamming while a match is being played
    @WrapOperation(method = "method_12048", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3244;method_14367(Lnet/minecraft/class_2561;)V"))
    public void onSpamming(class_3244 instance, class_2561 disconnectionReason, Operation<Void> original) {
        // With no match, the Optional maps to false and the original call runs. It is skipped only
        // when getStatus().isPlaying() is true.
        if (!PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) {
            original.call(instance, disconnectionReason);
        }
    }

}
