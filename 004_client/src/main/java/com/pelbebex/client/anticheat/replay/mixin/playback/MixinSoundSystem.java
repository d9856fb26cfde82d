/*
 * Adjusts class_1140 for replay playback. It cancels sounds that ReplaySounds marks as muted and
 * skips method_19761 while live spectating. It also puts replay sounds back on hold after
 * method_19762 finishes and scales the float result of method_4849 by each sound's replay rate.
 */
package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.world.ReplaySounds;

import net.minecraft.class_1113;
import net.minecraft.class_1140;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1140.class)
public abstract class MixinSoundSystem {

    @Inject(method = "method_4854", at = @At("HEAD"), cancellable = true)
    private void muteReplaySound(class_1113 sound, CallbackInfo ci) {
        // A muted sound is dropped before the original method_4854 body runs.
        if (ReplaySounds.isMuted(sound)) ci.cancel();
    }

    @Inject(method = "method_19761", at = @At("HEAD"), cancellable = true)
    private void keepLiveSpectateSounds(CallbackInfo ci) {
        // During live spectating, the whole of method_19761 is skipped.
        if (ReplayProcessor.isLiveSpectating()) ci.cancel();
    }

    // Resuming all sounds would also resume the replay's sounds; put them back on hold.
    @Inject(method = "method_19762", at = @At("TAIL"))
    private void keepReplaySoundsPaused(CallbackInfo ci) {
        ReplaySounds.holdAfterResume();
    }

    @Inject(method = "method_4849", at = @At("RETURN"), cancellable = true)
    private void slowReplaySound(class_1113 sound, CallbackInfoReturnable<Float> cir) {
        // Applied at return, so the final value is scaled: a result of 1.0 with a rate scale of
        // 0.5 becomes 0.5.
        cir.setReturnValue(cir.getReturnValueF() * ReplaySounds.getRateScale(sound));
    }
}
