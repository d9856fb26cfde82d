/*
 * Lets the local class_746 borrow state from the spectated replay player. method_6115 and
 * method_6058 return that player's values whenever PlayerCamera has one, and method_18654 is
 * replaced by ReplayPortalEffect whenever a replay runs. Each hook returns early when its
 * condition is absent, so vanilla behaviour stays.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.playback.ReplayPortalEffect;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_1268;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_746.class)
public class MixinClientPlayerEntity {
    // While spectating, item use mirrors the spectated player, except in ghost mode.
    @Inject(method = "method_6115", at = @At("HEAD"), cancellable = true)
    private void usingItemFromReplay(CallbackInfoReturnable<Boolean> cir) {
        ReplayPlayerEntity spectated = PlayerCamera.getSpectatedPlayer();
        if (spectated == null) {
            return;
        }
        // In ghost mode this returns false even while the spectated player is using an item.
        cir.setReturnValue(!PlayerCamera.isGhostMode() && spectated.method_6115());
    }

    @Inject(method = "method_6058", at = @At("HEAD"), cancellable = true)
    private void activeHandFromReplay(CallbackInfoReturnable<class_1268> cir) {
        ReplayPlayerEntity spectated = PlayerCamera.getSpectatedPlayer();
        if (spectated == null) {
            return;
        }
        // Unlike item use, the reported hand ignores ghost mode.
        cir.setReturnValue(spectated.method_6058());
    }

    @Inject(method = "method_18654", at = @At("HEAD"), cancellable = true)
    private void nauseaFromReplay(CallbackInfo ci) {
        if (!ReplayProcessor.isReplaying()) {
            return;
        }
        // Cancelling after apply skips the whole vanilla body for every call made during a replay.
        ReplayPortalEffect.apply((class_746) (Object) this);
        ci.cancel();
    }
}
