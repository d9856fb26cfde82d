/*
 * Adjusts method_3918 during replays. The tick delta passed to class_892.method_23155 and to
 * method_3917 becomes ReplayTimeScale's animation time, and the int passed to method_3917 becomes
 * 0. The death-beam progress local is taken from the ReplayDragonFight whose animating dragon is
 * the one being drawn.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayDragonFight;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import java.util.Collections;

import net.minecraft.class_1510;
import net.minecraft.class_895;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_895.class)
public class MixinEnderDragonEntityRenderer {
    /**
     * index 1 is the float after the class_1511 argument of method_23155.
     */
    @ModifyArg(method = "method_3918", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_892;method_23155(Lnet/minecraft/class_1511;F)F"), index = 1)
    private float bounceOnReplayTime(float tickDelta) {
        return ReplayProcessor.isReplaying() ? (float) ReplayTimeScale.getAnimationTime(tickDelta) : tickDelta;
    }

    /**
     * index 3 is a float argument of method_3917; the same call is hooked again at index 4 below.
     */
    @ModifyArg(method = "method_3918", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_895;method_3917(FFFFILnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V"), index = 3)
    private float scrollOnReplayTime(float tickDelta) {
        return ReplayProcessor.isReplaying() ? (float) ReplayTimeScale.getAnimationTime(tickDelta) : tickDelta;
    }

    /**
     * Every replay frame passes 0 here, whatever value the original code computed.
     */
    @ModifyArg(method = "method_3918", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_895;method_3917(FFFFILnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V"), index = 4)
    private int dropAgeInReplay(int age) {
        return ReplayProcessor.isReplaying() ? 0 : age;
    }

    // The death beam progress of a replayed dragon comes from the dragon fight of the tracker that animates it.
    @ModifyVariable(method = "method_3918", at = @At(value = "STORE", ordinal = 0), index = 11)
    private float deathBeamsOnReplayTime(float progress, @Local(argsOnly = true) class_1510 dragon, @Local(argsOnly = true, ordinal = 1) float tickDelta) {
        // Dragons with a negative ReplayTimeScale.of rate keep vanilla progress without searching
        // the trackers.
        if (ReplayTimeScale.of(dragon) < 0F) {
            return progress;
        }
        // With no replay processor the list is empty and vanilla progress is returned. Otherwise
        // the first tracker whose fight animates this exact instance wins, compared by reference.
        for (OpponentPlayerTracker tracker : PelbeBexClient.getReplayProcessor().map(ReplayProcessor::getActiveTrackers).orElse(Collections.emptyList())) {
            ReplayDragonFight fight = tracker.getDragonFight();
            if (fight.getAnimatingDragon().orElse(null) != dragon) {
                continue;
            }
            // Dividing by 200 turns beam time into a fraction: 50 gives 0.25 and 200 gives 1.
            return fight.getDeathBeamTime(tickDelta) / 200.0F;
        }
        return progress;
    }
}
