/*
 * Makes the HUD drawn by class_329 show values from a replay instead of the local player's own
 * while ReplayProcessor.isReplaying() is true, and falls through to the original call otherwise.
 * Redirects in method_1753, method_1759 and method_1760 swap single reads (game mode, held slot,
 * hotbar stacks, health, food, air and so on) for ReplayStatusHud getters. A HEAD injection makes
 * method_1737 return the replay's camera player. Status-bar drawing in method_1760 is bracketed by
 * beginStatusBars and endStatusBars, and replay overlays are drawn once method_1753 finishes.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.replay.ReplayContainerIndicator;
import com.pelbebex.client.gui.replay.ReplayCrosshair;
import com.pelbebex.client.gui.replay.ReplayEffects;
import com.pelbebex.client.gui.replay.ReplayEventNotice;
import com.pelbebex.client.gui.replay.ReplayHud;
import com.pelbebex.client.gui.replay.ReplayNotice;
import com.pelbebex.client.gui.replay.ReplayPickPrompt;
import com.pelbebex.client.gui.replay.ReplayRenderDistance;
import com.pelbebex.client.gui.replay.ReplayStatusHud;
import com.pelbebex.client.gui.replay.ReplayTutorial;

import net.minecraft.class_1291;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1702;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2371;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_3494;
import net.minecraft.class_3611;
import net.minecraft.class_4587;
import net.minecraft.class_636;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_329.class)
public class MixinInGameHud {
    /**
     * Every method_2920 call in method_1753 answers with the constant class_1934.field_9215 during
     * replay, so the HUD is laid out for that mode whatever the local interaction manager reports.
     */
    @Redirect(method = "method_1753", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_636;method_2920()Lnet/minecraft/class_1934;"))
    private class_1934 replayUsesSurvivalHud(class_636 interactionManager) {
        return ReplayProcessor.isReplaying() ? class_1934.field_9215 : interactionManager.method_2920();
    }

    /**
     * During replay, ReplayStatusHud.isVisible() alone decides whether status bars are drawn, not
     * the interaction manager.
     */
    @Redirect(method = "method_1753", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_636;method_2908()Z"))
    private boolean replayShowsStatusBars(class_636 interactionManager) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.isVisible() : interactionManager.method_2908();
    }

    /**
     * Reads of the inventory's field_7545 inside method_1759 get the replay's held slot, so the
     * hotbar highlight follows the recording.
     */
    @Redirect(method = "method_1759", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1661;field_7545:I", opcode = Opcodes.GETFIELD))
    private int replayHeldSlot(class_1661 inventory) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.getHeldSlot() : inventory.field_7545;
    }

    /**
     * During replay the stack at index 40 of the replay inventory is drawn in place of
     * method_6079's result.
     */
    @Redirect(method = "method_1759", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6079()Lnet/minecraft/class_1799;"))
    private class_1799 replayOffHandStack(class_1657 player) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.getInventoryStack(40) : player.method_6079();
    }

    /**
     * Each get(slot) on the list in method_1759 is answered from the replay inventory at the same
     * index, so slot 3 shows ReplayStatusHud.getInventoryStack(3).
     */
    @Redirect(method = "method_1759", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2371;get(I)Ljava/lang/Object;"))
    private Object replayHotbarStack(class_2371<class_1799> main, int slot) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.getInventoryStack(slot) : main.get(slot);
    }

    /**
     * Setting a return value on a cancellable HEAD injection skips the original body, so during
     * replay every caller of method_1737 gets ReplayStatusHud.getCameraPlayer().
     */
    @Inject(method = "method_1737", at = @At("HEAD"), cancellable = true)
    private void replayCameraPlayer(CallbackInfoReturnable<class_1657> cir) {
        if (ReplayProcessor.isReplaying()) {
            cir.setReturnValue(ReplayStatusHud.getCameraPlayer());
        }
    }

    /**
     * The redirects in method_1760 from here on each feed one recorded figure (health, absorption,
     * effects, regeneration timer, air, submersion, food) into the existing bar drawing, keeping
     * its layout while changing its values.
     */
    @Redirect(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6032()F"))
    private float replayHealth(class_1657 player) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.getHealth() : player.method_6032();
    }

    @Redirect(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6067()F"))
    private float replayAbsorption(class_1657 player) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.getAbsorption() : player.method_6067();
    }

    @Redirect(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6059(Lnet/minecraft/class_1291;)Z"))
    private boolean replayStatusEffect(class_1657 player, class_1291 statusEffect) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.hasEffect(statusEffect) : player.method_6059(statusEffect);
    }

    @Redirect(method = "method_1760", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1657;field_6008:I", opcode = Opcodes.GETFIELD))
    private int replayTimeUntilRegen(class_1657 player) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.getTimeUntilRegen() : player.field_6008;
    }

    /**
     * The value from method_6096 is forced to 0 during replay rather than taken from the
     * recording.
     */
    @Redirect(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6096()I"))
    private int hideReplayArmor(class_1657 player) {
        return ReplayProcessor.isReplaying() ? 0 : player.method_6096();
    }

    @Redirect(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_5669()I"))
    private int replayAir(class_1657 player) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.getAir() : player.method_5669();
    }

    /**
     * The tag argument is ignored during replay; ReplayStatusHud.isAirShown() alone decides
     * whether this check passes.
     */
    @Redirect(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_5777(Lnet/minecraft/class_3494;)Z"))
    private boolean replaySubmerged(class_1657 player, class_3494<class_3611> tag) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.isAirShown() : player.method_5777(tag);
    }

    @Redirect(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1702;method_7586()I"))
    private int replayFood(class_1702 hungerManager) {
        return ReplayProcessor.isReplaying() ? ReplayStatusHud.getFoodLevel() : hungerManager.method_7586();
    }

    /**
     * beginStatusBars runs before any bar is drawn and endStatusBars runs on return, so both
     * receive the same matrices and enclose all the redirected reads.
     */
    @Inject(method = "method_1760", at = @At("HEAD"))
    private void replayBeginStatusBars(class_4587 matrices, CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) {
            ReplayStatusHud.beginStatusBars(matrices);
        }
    }

    @Inject(method = "method_1760", at = @At("RETURN"))
    private void replayEndStatusBars(class_4587 matrices, CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) {
            ReplayStatusHud.endStatusBars(matrices);
        }
    }

    /**
     * Runs after the rest of method_1753 has drawn, so replay overlays sit on top of the vanilla
     * HUD.
     */
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void renderReplayHud(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        if (!ReplayProcessor.isReplaying()) {
            return;
        }

        class_310 client = class_310.method_1551();
        ReplayCrosshair.render(matrices, client);
        ReplayHud.render(matrices);
        ReplayEffects.render(matrices, client);
        // Top-left items stack downward from y = 10, and each indicator that reports it drew
        // pushes the next one down by 18: both drawn puts the render-distance line at 46, one at
        // 28, none at 10.
        int topLeftY = 10;
        if (ReplayContainerIndicator.render(matrices, client, topLeftY)) {
            topLeftY += 18;
        }
        if (ReplayContainerIndicator.renderPieChart(matrices, client, topLeftY)) {
            topLeftY += 18;
        }
        ReplayRenderDistance.render(matrices, client, topLeftY);
        // ReplayNotice is given the window's method_4502 value while ReplayEventNotice is given
        // method_4486, so the two are placed from different window dimensions.
        ReplayNotice.render(matrices, client, client.method_22683().method_4502());
        ReplayEventNotice.render(matrices, client, client.method_22683().method_4486());
        ReplayPickPrompt.render(matrices, client);
        ReplayTutorial.renderHud(matrices, client);
    }
}
