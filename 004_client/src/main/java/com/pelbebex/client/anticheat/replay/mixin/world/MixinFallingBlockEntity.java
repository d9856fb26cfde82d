/*
 * Stops every tick of class_1540 entities during a replay by cancelling method_5773 at its head.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1540;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1540.class)
public class MixinFallingBlockEntity {

    /**
     * Prevent falling block entity ticks if replay mode is active.
     */
    @Inject(method = "method_5773()V", at = @At("HEAD"), cancellable = true)
    private void holdPhysicsDuringReplay(CallbackInfo callback) {
        // None of the tick body runs while the flag is set, and the check repeats on every tick.
        if (ReplayProcessor.isReplaying()) callback.cancel();
    }
}
