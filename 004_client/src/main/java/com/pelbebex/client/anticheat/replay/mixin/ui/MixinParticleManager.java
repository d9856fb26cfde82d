/*
 * While ReplayProcessor reports a replay, ties the particle logic of class_702 to replay time. The
 * head of method_3057 is cancelled and the method is instead re-run as many times as
 * ReplayParticles.advanceParticles returns. method_3049 gets a tick delta from ReplayParticles.
 * method_3058 can be cancelled through ReplayParticles.shouldSkipSpawn. Outside a replay, all
 * three run unchanged. ranked$clearParticles empties the shadowed map and both queues.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplayParticleManager;
import com.pelbebex.client.anticheat.replay.playback.ReplayParticles;

import java.util.Map;
import java.util.Queue;
import java.util.Random;

import net.minecraft.class_3999;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_702.class)
public abstract class MixinParticleManager implements ReplayParticleManager {

    @Shadow
    @Final
    private Random field_3832;

    @Shadow
    @Final
    private Map<class_3999, Queue<net.minecraft.class_703>> field_3830;

    @Shadow
    @Final
    private Queue<net.minecraft.class_733> field_3837;

    @Shadow
    @Final
    private Queue<net.minecraft.class_703> field_3836;

    @Shadow
    public abstract void method_3057();

    /**
     * True only while the loop in tickOnReplayTime runs, so its nested method_3057 calls skip this
     * injection and run their own body instead of recursing.
     */
    @Unique
    private boolean ticking;

    // While replaying, replace the vanilla particle tick with as many ticks as replay time has
    // advanced; `ticking` lets those nested calls run through to the vanilla logic.
    @Inject(method = "method_3057", at = @At("HEAD"), cancellable = true)
    private void tickOnReplayTime(CallbackInfo ci) {
        if (ticking) {
            return;
        }

        if (!ReplayProcessor.isReplaying()) {
            return;
        }

        ci.cancel();

        // Zero runs no tick this frame, so particles hold still. A result of 3 runs the body three
        // times.
        int ticks = ReplayParticles.advanceParticles();
        ticking = true;
        for (int i = 0; i < ticks; i++) {
            this.method_3057();
        }
        ticking = false;
    }

    // Render particles with the tick delta of replay time.
    @ModifyVariable(method = "method_3049", at = @At("HEAD"), argsOnly = true)
    private float renderOnReplayTime(float tickDelta) {
        return ReplayProcessor.isReplaying() ? ReplayParticles.getTickDelta(tickDelta) : tickDelta;
    }

    @Override
    public void ranked$clearParticles() {
        this.field_3830.clear();
        this.field_3837.clear();
        this.field_3836.clear();
    }

    // While replaying, ReplayParticles decides whether a new particle is dropped on spawn.
    @Inject(method = "method_3058", at = @At("HEAD"), cancellable = true)
    private void spawnOnReplayTime(net.minecraft.class_703 particle, CallbackInfo ci) {
        // The instance's own field_3832 random is passed in, so skip decisions draw from the same
        // generator as the manager.
        if (ReplayProcessor.isReplaying() && ReplayParticles.shouldSkipSpawn(this.field_3832)) {
            ci.cancel();
        }
    }

}
