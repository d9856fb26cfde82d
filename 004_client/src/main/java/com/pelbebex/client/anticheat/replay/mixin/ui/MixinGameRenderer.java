/*
 * Changes three steps of this renderer while PlayerCamera reports a spectated player, and leaves
 * them as vanilla when it reports none. The game-mode check for the hand, the hurt effect and the
 * block-outline decision each read PlayerCamera afresh on every call, and no state is kept between
 * them.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.playback.ReplayHurtEffect;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_636;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public class MixinGameRenderer {

    /**
     * This is the shadowed client whose field_1690.field_1842 decides the outline below.
     */
    @Shadow @Final private class_310 field_4015;

    // While spectating a player, the hand is drawn only if that player is in a
    // world and the view is not held.
    @Redirect(method = "method_3172", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_636;method_2920()Lnet/minecraft/class_1934;"
    ))
    private class_1934 allowHandInPlayerCam(class_636 interactionManager) {
        ReplayPlayerEntity player = PlayerCamera.getSpectatedPlayer();
        // With no spectated player, the real game mode from the interaction manager is used.
        if (player == null) return interactionManager.method_2920();
        if (player.field_6002 != null && !PlayerCamera.isHoldingView()) return class_1934.field_9215;
        return class_1934.field_9219;
    }

    /**
     * While spectating, ReplayHurtEffect.apply replaces the whole vanilla body of method_3198, and
     * tickDelta is not passed on.
     */
    @Inject(method = "method_3198", at = @At("HEAD"), cancellable = true)
    private void hurtBobFromReplay(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        if (PlayerCamera.getSpectatedPlayer() == null) return;
        ReplayHurtEffect.apply(matrices);
        ci.cancel();
    }

    @Inject(method = "method_3202", at = @At("HEAD"), cancellable = true)
    private void blockOutlineInPlayerCam(CallbackInfoReturnable<Boolean> cir) {
        // Without a spectated player, the return value is left alone and vanilla decides.
        ReplayPlayerEntity player = PlayerCamera.getSpectatedPlayer();
        if (player == null) return;
        // The outline shows only while following the player in a world with the HUD visible.
        cir.setReturnValue(player.field_6002 != null && !PlayerCamera.isHoldingView()
                && !this.field_4015.field_1690.field_1842);
    }

}
