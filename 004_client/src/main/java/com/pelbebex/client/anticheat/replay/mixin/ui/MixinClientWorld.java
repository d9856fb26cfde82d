/*
 * Rescales method_2941 during a replay. The outer call is cancelled and the method is invoked
 * again ReplayParticles.advanceDisplay() times. Around each method_18646 call, it also tells
 * ReplayParticles whether the ticking entity runs on replay time. The displaying flag lets the
 * nested calls pass through to the vanilla body.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayParticles;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_1297;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_638.class)
public abstract class MixinClientWorld {
    @Unique
    private boolean displaying;

    @Shadow
    public abstract void method_2941(int xCenter, int yCenter, int zCenter);

    // While replaying, the display runs as many times as the replay time scale allows; the flag guards the re-entry.
    @Inject(method = "method_2941", at = @At("HEAD"), cancellable = true)
    private void displayOnReplayTime(int xCenter, int yCenter, int zCenter, CallbackInfo ci) {
        if (displaying || !ReplayProcessor.isReplaying()) {
            return;
        }
        // Cancelled before the steps are counted, so a count of 0 skips this frame's display and a
        // count of 2 runs it twice.
        ci.cancel();

        int steps = ReplayParticles.advanceDisplay();
        // Set before the loop so the nested calls take the early return above instead of being
        // rescaled again. It is cleared afterwards so the next outer call is handled normally.
        displaying = true;
        for (int step = 0; step < steps; step++) {
            this.method_2941(xCenter, yCenter, zCenter);
        }
        displaying = false;
    }

    @Inject(method = "method_18646", at = @At("HEAD"))
    private void markEntityTick(class_1297 entity, CallbackInfo ci) {
        // True only when ReplayTimeScale.of gives a non-negative rate for the entity; the RETURN
        // hook below resets it to false.
        ReplayParticles.setEntityTicking(ReplayTimeScale.of(entity) >= 0F);
    }

    @Inject(method = "method_18646", at = @At("RETURN"))
    private void clearEntityTick(class_1297 entity, CallbackInfo ci) {
        ReplayParticles.setEntityTicking(false);
    }
}
