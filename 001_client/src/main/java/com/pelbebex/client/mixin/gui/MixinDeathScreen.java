/*
 * Adds confirmation screens and match rules to class_418 while a weekly race or an online match is
 * active. Two button handlers are caught at their start and, when the race or match state calls
 * for it, replaced by ResetConfirmScreen, ForfeitMatchConfirmScreen or LeaveRaceConfirmScreen.
 * Init adds a reset button when field_18974 is false. Each render, while a match is playing,
 * relabels existing buttons and enables or disables them by comparing their text with translated
 * keys.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.match.ForfeitMatchConfirmScreen;
import com.pelbebex.client.gui.screen.match.LeaveRaceConfirmScreen;
import com.pelbebex.client.gui.screen.match.ResetConfirmScreen;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.race.WeeklyRace;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_418;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_418.class)
public class MixinDeathScreen extends class_437 {

    protected MixinDeathScreen(class_2561 title) {
        super(title);
    }

    @Shadow
    private int field_2451;

    @Final
    @Shadow
    private boolean field_18974;

    /**
     * Remembers the button relabelled with forfeit text; once relabelled it no longer matches the
     * titleScreen text and would be missed on later frames.
     */
    @Unique
    private class_339 leaveButton = null;

    /**
     * Cancels the original handler only when a confirm screen is opened: a race is playing or a
     * match exists that does not block behaviours, field_18974 is true and field_22787 is
     * non-null; otherwise the original logic runs.
     */
    @Inject(method = "method_19809(Lnet/minecraft/class_4185;)V", remap = false, at = @At("HEAD"), cancellable = true)
    public void resetConfirm(CallbackInfo ci) {
        if ((PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false) || PelbeBexClient.getOnlineMatch().map((match) -> !match.shouldBlockBehaviors()).orElse(false)) && field_18974 && this.field_22787 != null) {
            this.field_22787.method_1507(new ResetConfirmScreen(this));
            ci.cancel();
        }
    }

    /**
     * Any playing match cancels the original action even when shouldBlockBehaviors keeps the
     * forfeit screen from opening, so the click then does nothing. The race check follows on its
     * own, so when both are playing LeaveRaceConfirmScreen is the last screen opened.
     */
    @Inject(method = "method_19808(Lnet/minecraft/class_4185;)V", remap = false, at = @At("HEAD"), cancellable = true)
    public void leaveConfirm(CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) {
            ci.cancel();
            // get() cannot fail here, because the check above returned true only for a present
            // match.
            if (!PelbeBexClient.getOnlineMatch().get().shouldBlockBehaviors() && this.field_22787 != null) {
                this.field_22787.method_1507(new ForfeitMatchConfirmScreen(this, () -> {
                    // The callback runs later, when the forfeit is confirmed, so the player is
                    // null-checked at that time before method_7331.
                    if (this.field_22787.field_1724 != null) {
                        this.field_22787.field_1724.method_7331();
                    }
                }));
            }
        }
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            ci.cancel();
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new LeaveRaceConfirmScreen(this));
            }
        }
    }

    /**
     * Shift AFTER with ordinal 1 places this right after the screen adds its second widget.
     */
    @Inject(method = "method_25426()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_418;method_25411(Lnet/minecraft/class_339;)Lnet/minecraft/class_339;", ordinal = 1, shift = At.Shift.AFTER))
    public void onInit(CallbackInfo ci) {
        if (this.field_22787 != null && !this.field_18974 && (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false) || PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false))) {
            this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 / 4 + 120, 200, 20, new class_2588("projectelo.button.reset_world"), (button) -> {
                // The conditions are checked again at click time, since the race or match may have
                // changed after init.
                if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false) || PelbeBexClient.getOnlineMatch().map(match -> !match.shouldBlockBehaviors()).orElse(false)) {
                    this.field_22787.method_1507(new ResetConfirmScreen(this));
                }
            }));
        }
    }

    @Inject(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At("HEAD"))
    public void onRender(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Runs at the start of every frame, so button states follow the match without a separate
        // tick hook.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) {
            for (class_339 button : this.field_22791) {
                if (button.method_25369().getString().equals((new class_2588("deathScreen.titleScreen")).getString()) || button == leaveButton) {
                    leaveButton = button;
                    button.method_25355(new class_2588("projectelo.button.forfeit_match"));
                    // Example: with field_2451 at 19 the button stays disabled; from 20 it is
                    // enabled only if the match neither blocks behaviours nor refuses forfeit. An
                    // absent match gives false.
                    button.field_22763 = field_2451 >= 20 && PelbeBexClient.getOnlineMatch().map(match -> (!match.shouldBlockBehaviors() && match.canForfeit())).orElse(false);
                }
                if (button.method_25369().getString().equals((new class_2588("deathScreen.spectate")).getString())) {
                    // Spectate stays disabled for as long as a match is playing.
                    button.field_22763 = false;
                }
                // Finds the button added in onInit by its translated text; it is enabled only past
                // the same threshold of 20, with behaviours unblocked and the DISABLE_RESET flag
                // not enabled.
                if (button.method_25369().getString().equals((new class_2588("projectelo.button.reset_world")).getString())) {
                    button.field_22763 = field_2451 >= 20 && PelbeBexClient.getOnlineMatch().map(match -> (!match.shouldBlockBehaviors() && !match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_RESET))).orElse(false);
                }
            }
        }
    }
}
