/*
 * Redirects the texture returned by method_3117 for the local player to the spectated replay
 * player's skin. PlayerCamera decides both which player is local and who is spectated.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_2960;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public class MixinAbstractClientPlayerEntity {
    // The local player shows the skin of the spectated player.
    @Inject(method = "method_3117", at = @At("HEAD"), cancellable = true)
    private void replaySkin(CallbackInfoReturnable<class_2960> cir) {
        // Every other class_742 keeps its normal texture.
        if (!PlayerCamera.isLocalPlayer((class_742) (Object) this)) {
            return;
        }
        ReplayPlayerEntity spectated = PlayerCamera.getSpectatedPlayer();
        // With nothing spectated, cir is left untouched and the original method runs.
        if (spectated != null) {
            cir.setReturnValue(PlayerCamera.getSkinTexture(spectated));
        }
    }
}
