/*
 * Within method_4218 of class_1007, replaces the call to class_742.method_7325 so that it yields
 * false whenever PlayerCamera reports a spectated player.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(net.minecraft.class_1007.class)
public class MixinPlayerEntityRenderer {

    @Redirect(method = "method_4218", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/class_742;method_7325()Z"
    ))
    private boolean showArmModelInPlayerCam(net.minecraft.class_742 player) {
        // && short-circuits, so method_7325 is not called at all while a player is spectated.
        return PlayerCamera.getSpectatedPlayer() == null && player.method_7325();
    }

}
