/*
 * Adapts the death screen to online matches and weekly races. Two of its button handlers are
 * intercepted to open reset or leave confirmation screens, and a reset-world button is added for
 * the case the first hook skips. Every render relabels the buttons and enables or disables them
 * from the current match, so a status change takes effect without rebuilding the screen.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.match.LeaveMatchConfirmScreen;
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
    @Shadow
    private int field_2451;

    @Shadow
    @Final
    private boolean field_18974;

    /**
     * Remembers the button relabelled to forfeit. Once its label changes, the title-screen text no
     * longer matches, so later frames find it by reference.
     */
    @Unique
    private class_339 leaveButton = null;

    protected MixinDeathScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_19809", remap = false, at = @At("HEAD"), cancellable = true)
    public void resetConfirm(CallbackInfo ci) {
        // Applies only when the shadowed flag field_18974 is true. A playing race, or any match
        // not blocking behaviours, sends the click to a reset confirmation instead of the original
        // handler.
        if ((PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)
                || PelbeBexClient.getOnlineMatch().map((match) -> !match.shouldBlockBehaviors()).orElse(false))
                && field_18974 && field_22787 != null) {
            field_22787.method_1507(new ResetConfirmScreen(this));
            ci.cancel();
        }
    }

    @Inject(method = "method_19808", remap = false, at = @At("HEAD"), cancellable = true)
    public void leaveConfirm(CallbackInfo ci) {
        // Any playing match cancels the original handler, but the confirmation opens only when
        // behaviours are not blocked, so in a blocked match the click does nothing. The confirm
        // callback calls method_7331 on the player if one exists.
        if (PelbeBexClient.getOnlineMatch().map((match) -> match.getStatus().isPlaying()).orElse(false)) {
            ci.cancel();
            if (!PelbeBexClient.getOnlineMatch().get().shouldBlockBehaviors()) {
                if (field_22787 != null)
                    field_22787.method_1507(new LeaveMatchConfirmScreen(this, () -> {
                        if (field_22787.field_1724 != null) {
                            field_22787.field_1724.method_7331();
                        }
                    }));
            }
        }
        // Checked separately from the match branch, so a playing race also cancels the handler and
        // opens the race confirmation.
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            ci.cancel();
            if (field_22787 != null)
                field_22787.method_1507(new LeaveRaceConfirmScreen(this));
        }
    }

    /**
     * Runs right after the second addButton call in init. The button is added only when
     * field_18974 is false, the case that resetConfirm leaves alone.
     */
    @Inject(method = "init", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screen/DeathScreen;addButton(Lnet/minecraft/client/gui/widget/AbstractButtonWidget;)Lnet/minecraft/client/gui/widget/AbstractButtonWidget;", ordinal = 1, shift = At.Shift.AFTER))
    public void onInit(CallbackInfo ci) {
        if (field_22787 != null && !field_18974 && (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false) || PelbeBexClient.getOnlineMatch().map((match) -> match.getStatus().isPlaying()).orElse(false))) {
            // x is half the width minus half of the 200-wide button, which centres it, and y is a
            // quarter of the height plus 120. The click re-checks state, since the match may have
            // changed since init.
            method_25411(new class_4185(field_22789 / 2 - 100, field_22790 / 4 + 120, 200, 20, new class_2588("projectelo.button.reset_world"), (buttonWidget) -> {
                if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)
                        || PelbeBexClient.getOnlineMatch().map((match) -> !match.shouldBlockBehaviors()).orElse(false)) {
                    field_22787.method_1507(new ResetConfirmScreen(this));
                }
            }));
        }
    }

    @Inject(method = "render", at = @At("HEAD"))
    public void onRender(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map((match) -> match.getStatus().isPlaying()).orElse(false)) {
            for (class_339 button : field_22791) {
                if (button.method_25369().getString().equals((new class_2588("deathScreen.titleScreen")).getString())
                        || button == leaveButton) {
                    leaveButton = button;
                    button.method_25355(new class_2588("projectelo.button.forfeit_match"));
                    // Enabled only once field_2451 reaches 20, the match is not blocking
                    // behaviours and forfeiting is not disabled; at 19, for example, the button
                    // stays inactive.
                    button.field_22763 = field_2451 >= 20 && PelbeBexClient.getOnlineMatch().map((match) ->
                            !match.shouldBlockBehaviors() && !match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_FORFEIT)).orElse(false);

                }
                if (button.method_25369().getString().equals((new class_2588("deathScreen.spectate")).getString())) {
                    button.field_22763 = false;
                }
                // Finds the reset button added in onInit by comparing translated strings, so
                // matching does not depend on the language.
                if (button.method_25369().getString().equals((new class_2588("projectelo.button.reset_world")).getString())) {
                    button.field_22763 = field_2451 >= 20 && PelbeBexClient.getOnlineMatch().map((match) -> !match.shouldBlockBehaviors() && !match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_RESET)).orElse(false);
                }
            }
        }
    }
}
