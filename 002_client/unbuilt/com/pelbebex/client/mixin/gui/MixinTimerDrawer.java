/*
 * While an online match is present, replaces the timer's in-game-time text with a countdown. If
 * the match's game mode is a ScoutRouteGameMode that is scouting, the countdown uses the scout
 * time with an "SRG: " prefix. Otherwise, if the match time limit is positive, it uses that limit
 * with an "END: " prefix. In every other case the original getIGTText runs unchanged. When simply
 * is set, the prefix is dropped.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.TimerDrawer;

import net.minecraft.class_2585;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TimerDrawer.class)
public abstract class MixinTimerDrawer {

    @Shadow(remap = false) private boolean simply;

    @Shadow(remap = false)
    protected abstract String getTimeFormat(long igt);

    @Inject(method = "getIGTText", at = @At("HEAD"), cancellable = true, remap = false)
    public void modifyIGTText(CallbackInfoReturnable<class_5250> cir) {
        if (PelbeBexClient.getOnlineMatch().isPresent()) {
            OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
            if (match.getOption().getGameMode() instanceof ScoutRouteGameMode && ((ScoutRouteGameMode) match.getOption().getGameMode()).isScouting()) {
                // Limits are in minutes; the 1000L makes the product a long. For example, 5
                // minutes is 300000 ms, so after 120000 ms of in-game time 180000 ms remain, and
                // Math.max holds the result at 0 once the limit is passed.
                int timeLimit = ((ScoutRouteGameMode) match.getOption().getGameMode()).getScoutTime();
                cir.setReturnValue(new class_2585((this.simply ? "" : "SRG: ") + this.getTimeFormat(
                        Math.max(timeLimit * 60 * 1000L - InGameTimer.getInstance().getInGameTime(), 0L))));
                // Returning here keeps the match time limit from overwriting the scout countdown.
                return;
            }
            int timeLimit = match.getOption().getTimeLimit();
            // A zero or negative limit leaves the return value unset, so the original text is
            // used.
            if (timeLimit > 0) cir.setReturnValue(new class_2585((this.simply ? "" : "END: ") + this.getTimeFormat(
                    Math.max(timeLimit * 60 * 1000L - InGameTimer.getInstance().getInGameTime(), 0L))));
        }
    }

}
