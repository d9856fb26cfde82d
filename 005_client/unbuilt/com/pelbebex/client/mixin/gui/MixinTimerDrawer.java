/*
 * Replaces the timer text of TimerDrawer while the client has a current RunTimer, and hides the
 * timer in some states. getRTAText and getIGTText are answered at their head with text built from
 * that timer. The RTA text follows a priority order: a scouting limit, then an elimination
 * countdown, then an end time, then plain session time. draw is cancelled while an online match
 * exists but is not RUNNING, or while the open RankedScreen says not to render the match HUD. The
 * simply flag drops the label prefix from every text.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.RunTimer;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.gamemode.MostPercentGameMode;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.redlimerl.speedrunigt.timer.TimerDrawer;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TimerDrawer.class)
public abstract class MixinTimerDrawer {

    @Shadow(remap = false) private boolean simply;
    @Shadow(remap = false) protected abstract String getTimeFormat(long time);
    @Shadow @Final private class_310 client;

    @Inject(method = "getRTAText", at = @At("HEAD"), cancellable = true, remap = false)
    public void modifyRTAText(CallbackInfoReturnable<class_5250> cir) {
        if (PelbeBexClient.getCurrentTimer().isPresent()) {
            RunTimer timer = PelbeBexClient.getCurrentTimer().get();
            // Setting a return value on this cancellable callback skips the original method; any
            // later setReturnValue call below overwrites this default.
            cir.setReturnValue(new class_2585((simply ? "" : "RTA: ") + getTimeFormat(timer.getSessionTime())));

            // The game-mode cases apply only while the match status reports playing, and each one
            // returns early so the END text below cannot replace it.
            if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) {
                OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
                if (match.getOption().getGameMode() instanceof ScoutRouteGameMode) {
                    ScoutRouteGameMode gameMode = (ScoutRouteGameMode) match.getOption().getGameMode();
                    // This countdown is shown only during scouting with free scouting off. For
                    // example, a 5 minute limit and 120000 ms of session time show 180000 ms, and
                    // the value is clamped to 0 once time runs out.
                    if (!gameMode.isEnableFreeScout() && gameMode.isScouting()) {
                        int timeLimit = gameMode.getScoutTime();
                        cir.setReturnValue(new class_2585((simply ? "" : "SRG: ") + getTimeFormat(Math.max(timeLimit * 60 * 1000L - timer.getSessionTime(), 0L))));
                        return;
                    }
                }
                if (match.getOption().getGameMode() instanceof MostPercentGameMode) {
                    MostPercentGameMode gameMode = (MostPercentGameMode) match.getOption().getGameMode();
                    int timeLimit = gameMode.getEliminationMinute();
                    // Counts down to the next elimination and restarts each period. With 10
                    // minutes the period is 600000 ms, so 750000 ms of session time gives 750000 %
                    // 600000 = 150000 and shows 450000 ms.
                    cir.setReturnValue(new class_2585((simply ? "" : "ELM: ") + getTimeFormat(Math.max(timeLimit * 60 * 1000L - timer.getSessionTime() % (timeLimit * 60 * 1000L), 0L))));
                    return;
                }
            }

            // Reached only when no game-mode case returned; the session time is replaced by the
            // timer's end time.
            if (timer.hasTimeLimit()) {
                cir.setReturnValue(new class_2585((simply ? "" : "END: ") + getTimeFormat(timer.getEndTime())));
            }
        }
    }

    @Inject(method = "getIGTText", at = @At("HEAD"), cancellable = true, remap = false)
    public void modifyIGTText(CallbackInfoReturnable<class_5250> cir) {
        if (PelbeBexClient.getCurrentTimer().isPresent()) {
            RunTimer timer = PelbeBexClient.getCurrentTimer().get();

            // When pause time is allowed the IGT value is shown; otherwise the RTA value is shown
            // with an RTA label, so both lines can read RTA.
            if (timer.isAllowPauseTime()) {
                cir.setReturnValue(new class_2585((simply ? "" : "IGT: ") + getTimeFormat(timer.getIGT())));
            } else {
                cir.setReturnValue(new class_2585((simply ? "" : "RTA: ") + getTimeFormat(timer.getRTA())));
            }
        }
    }

    @Inject(method = "draw", at = @At("HEAD"), remap = false, cancellable = true)
    public void onDraw(CallbackInfo ci) {
        // With no online match the first test is false, so the timer still draws unless a
        // RankedScreen hides it.
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus() != MatchStatus.RUNNING).orElse(false) || (client.field_1755 instanceof RankedScreen && !((RankedScreen) client.field_1755).shouldRenderMatchHud())) {
            ci.cancel();
        }
    }

}
