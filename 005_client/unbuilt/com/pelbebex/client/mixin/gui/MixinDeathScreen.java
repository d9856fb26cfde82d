/*
 * Adjusts the death screen while a weekly race or online match is active, through Mixin
 * injections. Two button-handler methods are intercepted at their head and cancelled, and confirm
 * screens are opened in their place. One extra reset button is added during init. On each render
 * the buttons' labels and field_22763 flags are rewritten from the current match state. Each check
 * reads PelbeBexClient's optional race and match, where an absent value counts as false.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.match.ForfeitMatchConfirmScreen;
import com.pelbebex.client.gui.screen.match.LeaveRaceConfirmScreen;
import com.pelbebex.client.gui.screen.match.ResetConfirmScreen;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.race.WeeklyRace;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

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

    @Shadow private int field_2451;
    @Shadow @Final private boolean field_18974;
    /**
     * Holds the leave button once onRender has found it by its label, because after relabelling
     * that label no longer matches; it is null until the first render during a playing match.
     */
    @Unique
    private class_339 leaveButton = null;

    /**
     * Replaces the handler only when field_18974 is true and a race is playing or a match does not
     * block behaviors; in every other case the original method runs unchanged.
     */
    @Inject(method = "method_19809", remap = false, at = @At("HEAD"), cancellable = true)
    public void resetConfirm(CallbackInfo ci) {
        if ((PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)
                || PelbeBexClient.getOnlineMatch().map(match -> !match.shouldBlockBehaviors()).orElse(false))
                && this.field_18974 && this.field_22787 != null) {
            this.field_22787.method_1507(new ResetConfirmScreen(this));
            ci.cancel();
        }
    }


    /**
     * Two separate checks can both cancel the handler; if a match and a race are both playing, the
     * race screen is opened second.
     */
    @Inject(method = "method_19808", remap = false, at = @At("HEAD"), cancellable = true)
    public void leaveConfirm(CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) {
            ci.cancel();
            // A playing match always cancels the handler, but the forfeit prompt is offered only
            // if the match is not blocking behaviors, so a blocked match leaves the button doing
            // nothing.
            if (!PelbeBexClient.getOnlineMatch().get().shouldBlockBehaviors()) {
                if (this.field_22787 != null) {
                    // The confirm action calls method_7331 on field_1724 only when field_1724 is
                    // non-null.
                    this.field_22787.method_1507(new ForfeitMatchConfirmScreen(this, () -> {
                        if (this.field_22787.field_1724 != null) this.field_22787.field_1724.method_7331();
                    }));
                }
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
     * Runs right after the second addButton call in init, so the new button is added after the
     * screen's own two.
     */
    @Inject(method = "init", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screen/DeathScreen;addButton(Lnet/minecraft/client/gui/widget/AbstractButtonWidget;)Lnet/minecraft/client/gui/widget/AbstractButtonWidget;", ordinal = 1, shift = At.Shift.AFTER))
    public void onInit(CallbackInfo ci) {
        // Returns early when field_18974 is true or neither a race nor a match is playing.
        if (this.field_22787 == null || this.field_18974 || !(PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)
                || PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false))) return;
        // Centres a 200 by 20 button: with width 854 and height 480, x is 427 - 100 = 327 and y is
        // 120 + 120 = 240.
        this.method_25411(
                new class_4185(this.field_22789 / 2 - 100, this.field_22790 / 4 + 48 + 72, 200, 20, new class_2588("projectelo.button.reset_world"), (buttonWidget) -> {
                    // The click rechecks the race and match, since their state may change after
                    // the button was added.
                    if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)
                            || PelbeBexClient.getOnlineMatch().map(match -> !match.shouldBlockBehaviors()).orElse(false)) {
                        this.field_22787.method_1507(new ResetConfirmScreen(this));
                    }
                })
        );
    }

    @Inject(method = "render", at = @At("HEAD"))
    public void onRender(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) {
            for (class_339 button : this.field_22791) {

                // Labels are compared as resolved strings, so a match depends on both translations
                // resolving to the same text.
                if (button.method_25369().getString().equals(new class_2588("deathScreen.titleScreen").getString())
                        || button == leaveButton) { // the label gets replaced below, so the button is remembered by reference
                    leaveButton = button;
                    button.method_25355(new class_2588("projectelo.button.forfeit_match"));
                    // The forfeit button is enabled only once field_2451 reaches 20, the match
                    // does not block behaviors, the DISABLE_FORFEIT flag is off and the
                    // DISABLE_FORFEIT_BUTTON option is false.
                    button.field_22763 = this.field_2451 >= 20
                            && PelbeBexClient.getOnlineMatch()
                            .map(match -> !match.shouldBlockBehaviors()
                                    && !match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_FORFEIT)
                                    && !(Boolean)SpeedRunOption.getOption(RankedOptions.DISABLE_FORFEIT_BUTTON)).orElse(false);
                }
                // The spectate button is always disabled during a playing match.
                if (button.method_25369().getString().equals(new class_2588("deathScreen.spectate").getString())) {
                    button.field_22763 = false;
                }
                // The reset button follows the same field_2451 and blocking rules as forfeit, but
                // checks the DISABLE_RESET flag and no client option.
                if (button.method_25369().getString().equals(new class_2588("projectelo.button.reset_world").getString())) {
                    button.field_22763 = this.field_2451 >= 20
                            && PelbeBexClient.getOnlineMatch()
                            .map(match -> !match.shouldBlockBehaviors()
                                    && !match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_RESET)).orElse(false);
                }
            }
        }
    }
}
