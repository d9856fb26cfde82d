/*
 * Makes the first-person hand render follow PlayerCamera's spectated player instead of the local
 * player. Before the hands render, the sway is updated from that player. The attack-cooldown
 * progress, the use tick delta and the invisibility check are each swapped for the spectated
 * player's values. With no spectated player, every hook returns the vanilla value or does nothing.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public class MixinHeldItemRenderer {

    private static final String RENDER_ITEM = "renderItem(FLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider$Immediate;Lnet/minecraft/client/network/ClientPlayerEntity;I)V";

    // Updates the hand sway from the spectated player before the hands render.
    @Inject(method = "method_22976", at = @At("HEAD"))
    private void smoothHandSway(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers, class_746 clientPlayer, int ignoredLight, CallbackInfo ci) {
        // Nothing is updated when no player is spectated. The light argument is unused, and the
        // client's method_1534 is passed along with tickDelta.
        ReplayPlayerEntity player = PlayerCamera.getSpectatedPlayer();
        if (player == null) return;
        PlayerCamera.updateHandSway(clientPlayer, player, tickDelta,
                class_310.method_1551().method_1534());
    }

    // The attack-cooldown progress follows the spectated player instead of the
    // local player.
    @Redirect(method = "method_3220", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_746;method_7261(F)F"
    ))
    private float holdEquipProgress(class_746 clientPlayer, float tickDelta) {
        // Both branches take the same tickDelta, so only the source of the progress changes.
        return PlayerCamera.getSpectatedPlayer() != null
                ? PlayerCamera.getAttackCooldownProgress(tickDelta)
                : clientPlayer.method_7261(tickDelta);
    }

    // The first-person item-use pose follows the spectated player's use state.
    @ModifyVariable(method = "method_3228", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float replayUseTickDelta(float tickDelta) {
        // ordinal 0 selects the first float argument, tickDelta, which passes through unchanged
        // when no player is spectated.
        ReplayPlayerEntity player = PlayerCamera.getSpectatedPlayer();
        return player == null ? tickDelta : player.getUseTickDelta(tickDelta);
    }

    // While spectating, the local player's invisibility must not hide the arm.
    @Redirect(method = "method_3228", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_742;method_5767()Z"
    ))
    private boolean showArmInPlayerCam(class_742 player) {
        // The && short-circuits, so while spectating method_5767 is never called and the result is
        // always false.
        return PlayerCamera.getSpectatedPlayer() == null && player.method_5767();
    }

}
