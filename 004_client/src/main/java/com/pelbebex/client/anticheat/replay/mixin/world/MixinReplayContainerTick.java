/*
 * During a replay, the method_16896 tick of the three listed block entity classes is skipped, so
 * their contents and timers stay as recorded.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_2589;
import net.minecraft.class_2609;
import net.minecraft.class_2614;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({
        class_2609.class,
        class_2589.class,
        class_2614.class
})
public abstract class MixinReplayContainerTick {

    // Cancelling at HEAD skips the whole original body, not just part of it.
    @Inject(method = "method_16896", at = @At("HEAD"), cancellable = true)
    private void freezeDuringReplay(CallbackInfo ci) {
        if (ReplayProcessor.isReplaying()) ci.cancel();
    }

}
