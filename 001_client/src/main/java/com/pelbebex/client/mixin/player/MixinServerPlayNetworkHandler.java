/*
 * Wraps the method_14367 call in method_12048 of class_3244 so that it is skipped while the online
 * match's status reports isPlaying. With no match, or with a status that is not playing, the call
 * runs with its original instance and reason.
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

    // Skips the spam kick while a match is being played
    @WrapOperation(method = "method_12048(Lnet/minecraft/class_2797;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3244;method_14367(Lnet/minecraft/class_2561;)V"))
    public void onSpamming(class_3244 instance, class_2561 reason, Operation<Void> original) {
        // An empty Optional maps to false, so with no match the negation lets the original call go
        // through.
        if (!PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying()).orElse(false)) {
            original.call(instance, reason);
        }
    }

}
