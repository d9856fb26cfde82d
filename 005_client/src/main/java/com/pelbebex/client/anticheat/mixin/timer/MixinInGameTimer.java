/*
 * Cancels two speedrun timer calls at their start during online play. A completion is dropped when
 * the online match's category differs from the timer's current category, or when the match is not
 * gameplay-interactable. A category change is dropped when the new category differs from the
 * match's category, or when a weekly race is playing. With no online match, only the race check
 * can block anything.
 */
package com.pelbebex.client.anticheat.mixin.timer;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.race.WeeklyRace;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.category.RunCategory;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InGameTimer.class)
public class MixinInGameTimer {

    @Shadow(remap = false) @NotNull static InGameTimer INSTANCE;

    @Inject(method = "complete(JZ)V", remap = false, at = @At("HEAD"), cancellable = true)
    private static void onCompleteCancel(long endTime, boolean canSendPacket, CallbackInfo ci) {
        // With no online match, the empty Optional gives false and the completion goes ahead.
        if (PelbeBexClient.getOnlineMatch().map(
                match -> !Objects.equals(match.getOption().getCategory(), INSTANCE.getCategory()) || !match.isGameplayInteractable()
        ).orElse(false)) ci.cancel();
    }

    @Inject(method = "setCategory(Lcom/redlimerl/speedrunigt/timer/category/RunCategory;Z)V", remap = false, at = @At("HEAD"), cancellable = true)
    public void onChangeCategory(RunCategory category, boolean canSendPacket, CallbackInfo ci) {
        // For example, in a match set to ANY, a change to any other category is cancelled, and a
        // change to ANY is still cancelled while the current race is playing.
        if (
                PelbeBexClient.getOnlineMatch()
                        .map(match -> !Objects.equals(match.getOption().getCategory(), category))
                        .orElse(false) ||
                PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)
        ) {
            ci.cancel();
        }
    }

}
