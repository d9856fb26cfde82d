/*
 * Cancels the subtitles HUD's render method at its head during a replay; outside a replay it runs
 * unchanged.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_359;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides the subtitles HUD during a replay.
 */
@Mixin(class_359.class)
public class MixinSubtitlesHud {

    /**
     * Cancelling at HEAD skips the whole method body, so nothing of it runs for that frame.
     */
    @Inject(method = "method_1957", at = @At("HEAD"), cancellable = true)
    private void hideDuringReplay(class_4587 matrices, CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) {
            ci.cancel();
        }
    }
}
