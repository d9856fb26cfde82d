/*
 * Takes over TimerDrawer's text and drawing whenever PelbeBexClient has a current RunTimer. The
 * RTA line normally shows session time. During a playing match it may instead count down the scout
 * phase or the elimination interval, and it shows the end time when the timer has a limit. The IGT
 * line shows either IGT or RTA, depending on whether pause time is allowed. Drawing is cancelled
 * when a match is not running or when a RankedScreen turns the match HUD off.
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

    /**
     * When true, labels such as "RTA: " are left out and only the formatted time appears.
     */
    @Shadow(remap = false) private boolean simply;
    @Shadow(remap = false) protected abstract String getTimeFormat(long time);

    @Shadow @Final private class_310 client;

    @Inject(method = "getRTAText()Lnet/minecraft/class_5250;", at = @At("HEAD"), cancellable = true, remap = false)
    public void modifyRTAText(CallbackInfoReturnable<class_5250> cir) {
        if (PelbeBexClient.getCurrentTimer().isPresent()) {
            RunTimer timer = PelbeBexClient.getCurrentTimer().get();
            // Session time is the default. Later branches overwrite it, and the last value set is
            // the one returned.
            cir.setReturnValue(new class_2585((simply ? "" : "RTA: ") + getTimeFormat(timer.getSessionTime())));

            if (PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus().isPlaying()).orElse(false)) {
                OnlineMatch match = PelbeBexClient.getOnlineMatch().get();
                if (match.getOption().getGameMode() instanceof ScoutRouteGameMode) {
                    ScoutRouteGameMode gameMode = (ScoutRouteGameMode) match.getOption().getGameMode();
                    // Only a timed scout phase counts down; free scouting keeps the session-time
                    // text. Example: a scout time of 60 with a session time of 45000 ms shows
                    // 15000 ms, and the Math.max holds it at 0 once the time runs out.
                    if (!gameMode.isEnableFreeScout() && gameMode.isScouting()) {
                        int timeLimit = gameMode.getScoutTime();
                        cir.setReturnValue(new class_2585((simply ? "" : "SRG: ") + getTimeFormat(Math.max((timeLimit * 1000L) - timer.getSessionTime(), 0L))));
                        return;
                    }
                }
                if (match.getOption().getGameMode() instanceof MostPercentGameMode) {
                    MostPercentGameMode gameMode = (MostPercentGameMode) match.getOption().getGameMode();
                    int timeLimit = gameMode.getEliminationTime();
                    // The countdown restarts every interval. Example: a limit of 300 with a
                    // session time of 700000 ms gives 700000 % 300000 = 100000, so 200000 ms
                    // remain.
                    cir.setReturnValue(new class_2585((simply ? "" : "ELM: ") + getTimeFormat(Math.max((timeLimit * 1000L) - (timer.getSessionTime() % (timeLimit * 1000L)), 0L))));
                    return;
                }
            }

            // Reached only if no match countdown returned first; the end time replaces the session
            // time.
            if (timer.hasTimeLimit()) {
                cir.setReturnValue(new class_2585((simply ? "" : "END: ") + getTimeFormat(timer.getEndTime())));
            }
        }
    }

    @Inject(method = "getIGTText()Lnet/minecraft/class_5250;", at = @At("HEAD"), cancellable = true, remap = false)
    public void modifyIGTText(CallbackInfoReturnable<class_5250> cir) {
        if (PelbeBexClient.getCurrentTimer().isPresent()) {
            RunTimer timer = PelbeBexClient.getCurrentTimer().get();
            // With pause time allowed, the line shows IGT with an IGT label. Otherwise it shows
            // RTA, labelled RTA, in the IGT slot.
            if (timer.isAllowPauseTime()) cir.setReturnValue(new class_2585((simply ? "" : "IGT: ") + getTimeFormat(timer.getIGT())));
            else cir.setReturnValue(new class_2585((simply ? "" : "RTA: ") + getTimeFormat(timer.getRTA())));
        }
    }

    @Inject(method = "draw()V", at = @At("HEAD"), remap = false, cancellable = true)
    public void onDraw(CallbackInfo ci) {
        // Cancels drawing when a match exists but is not RUNNING, or when the open screen is a
        // RankedScreen whose shouldRenderMatchHud is false. With no match and no such screen, the
        // timer draws normally.
        if (PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus() != MatchStatus.RUNNING).orElse(false) || (client.field_1755 instanceof RankedScreen && !((RankedScreen) client.field_1755).shouldRenderMatchHud())) {
            ci.cancel();
        }
    }

}
