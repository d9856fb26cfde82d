/*
 * Mirrors each pause and unpause of the speedrun timer onto the current RunTimer, just before
 * setPause changes the timer's status. Pauses that come soon after an idle unpause are numbered so
 * the RunTimer can tell them apart. Without a current RunTimer nothing happens.
 */
package com.pelbebex.client.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.RunTimer;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.TimerStatus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InGameTimer.class)
public abstract class MixinInGameTimer {

    @Shadow(remap = false) public abstract boolean isStarted();

    /**
     * Counts pauses in the window after an idle unpause; only a pause into IDLE resets it to 0.
     */
    @Unique
    private int pausesAfterIdle = 0;
    @Unique
    private long lastIdleUnpauseTime = 0L;

    @Inject(method = "setPause(ZLcom/redlimerl/speedrunigt/timer/TimerStatus;Ljava/lang/String;)V", at = @At(value = "INVOKE", target = "Lcom/redlimerl/speedrunigt/timer/InGameTimer;setStatus(Lcom/redlimerl/speedrunigt/timer/TimerStatus;)V"), remap = false)
    public void onPause(boolean toPause, TimerStatus toStatus, String reason, CallbackInfo ci) {
        RunTimer runTimer = PelbeBexClient.getCurrentTimer().orElse(null);
        if (runTimer == null) return;

        // Later unpauses do not move the window, because the timestamp is set only while the
        // counter is 0. With a 3000 ms limit, an unpause at 0 followed by pauses at 1200 and 2500
        // reports counts 1 and 2.
        if (isStarted() && toPause && System.currentTimeMillis() - lastIdleUnpauseTime < runTimer.getWorldLoadPauseTimeLimit()) {
            runTimer.setPause(true, ++pausesAfterIdle);
        } else {
            if (toPause && toStatus == TimerStatus.IDLE) pausesAfterIdle = 0;
            else if (!toPause && pausesAfterIdle == 0) lastIdleUnpauseTime = System.currentTimeMillis();

            runTimer.setPause(toPause, null);
        }
    }

}
