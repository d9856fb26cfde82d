/*
 * Hooks the return of method_12010 on a chunk and forwards the position, the method's returned
 * state and the new state to ReplayXray.onBlockChanged.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.overlay.ReplayXray;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports client-side block changes to the replay xray.
 */
@Mixin(class_2818.class)
public class MixinWorldChunk {
    /**
     * World that owns the chunk, read only for its field_9236 flag.
     */
    @Shadow @Final private class_1937 field_12858;

    @Inject(method = "method_12010", at = @At("RETURN"))
    private void trackXrayBlock(class_2338 pos, class_2680 state, boolean moved, CallbackInfoReturnable<class_2680> cir) {
        if (this.field_12858.field_9236) {
            ReplayXray.onBlockChanged(pos, cir.getReturnValue(), state);
        }
    }
}
