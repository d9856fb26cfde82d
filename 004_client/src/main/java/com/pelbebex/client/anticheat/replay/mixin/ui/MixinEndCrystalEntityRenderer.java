/*
 * During a replay, replaces the second float parameter of method_3908 (ordinal 1) with
 * ReplayTimeScale's animation time; outside a replay the value passes through unchanged.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_892;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_892.class)
public class MixinEndCrystalEntityRenderer {
    // While replaying, the crystal animates on the replay animation time.
    @ModifyVariable(method = "method_3908", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private float animateOnReplayTime(float tickDelta) {
        // The cast narrows getAnimationTime's result to the float parameter type.
        return ReplayProcessor.isReplaying() ? (float) ReplayTimeScale.getAnimationTime(tickDelta) : tickDelta;
    }
}
