package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1059.class)
public abstract class MixinSpriteAtlasTexture {

    @Shadow
    public abstract void method_4612();

    @Unique
    private double replayFrames;

    @Unique
    private boolean animating;

    // While replaying, advance texture animations by the replay time rate: the rate is
    // accumulated and one vanilla animation tick runs per whole frame, carrying the fraction.
    @Inject(method = "method_4612", at = @At("HEAD"), cancellable = true)
    private void animateWithReplayTime(CallbackInfo ci) {
        // Guards re-entry so the nested method_4612 calls run the vanilla animation.
        if (animating) {
            return;
        }

        if (!ReplayProcessor.isReplaying()) {
            return;
        }

        ci.cancel();

        replayFrames += ReplayTimeScale.getRate();
        animating = true;
        // E.g. rate 0.5 runs a vanilla tick every second call, and rate 2.5 alternates 2 and 3
        // ticks. A rate of 0 runs none and keeps the fraction.
        while (replayFrames >= 1.0) {
            replayFrames -= 1.0;
            this.method_4612();
        }
        animating = false;
    }
}
