/*
 * While a replay is running, the target advancement method answers false at once, so criteria are
 * not granted through replay playback.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_161;
import net.minecraft.class_2985;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2985.class)
public class MixinPlayerAdvancementTracker {

    /**
     * Setting the return value cancels the original body, so no progress changes are made.
     */
    @Inject(method = "method_12878", at = @At("HEAD"), cancellable = true)
    private void holdCriterionDuringReplay(class_161 advancement, String criterionName, CallbackInfoReturnable<Boolean> cir) {
        if (ReplayProcessor.isReplaying()) cir.setReturnValue(false);
    }

}
