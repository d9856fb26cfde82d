/*
 * While a replay is running, this replaces the per-tick update of the target logic with a
 * client-only animation that is driven by playback speed. If no replay is running, the original
 * update runs unchanged. During a replay, the spinner rotation and the animationTime counter
 * advance only while playback is moving forward normally, and only if the camera or a qualifying
 * ReplayPlayerEntity is within field_9158 blocks. ranked$getAnimationTime then interpolates the
 * counter for rendering between ticks.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplaySpawner;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_1917;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1917.class)
public abstract class MixinMobSpawnerLogic implements ReplaySpawner {

    @Shadow public abstract class_1937 method_8271();    // getWorld
    @Shadow public abstract class_2338 method_8276(); // getPos

    @Shadow private int field_9154;      // spawnDelay
    @Shadow private double field_9161;   // rotationD
    @Shadow private double field_9159;   // prevRotationD
    @Shadow private int field_9158;      // requiredPlayerRange

    /**
     * Each tick copies animationTime into lastAnimationTime before advancing it, so together they
     * bound the value that ranked$getAnimationTime interpolates.
     */
    @Unique private double animationTime;
    @Unique private double lastAnimationTime;

    @Inject(method = "method_8285", at = @At("HEAD"), cancellable = true)
    private void spinForRunners(CallbackInfo ci) {
        class_1937 world = this.method_8271();

        if (!ReplayProcessor.isReplaying()) {
            return;
        }
        // Once a replay is running, the original update is cancelled on both sides, so a
        // server-side instance does nothing at all during replay.
        ci.cancel();

        // only runs client-side
        if (!world.field_9236) {
            return;
        }

        this.field_9159 = this.field_9161;
        this.lastAnimationTime = this.animationTime;

        // The speed falls back to 0 when there is no processor, or when it is not advancing, is
        // moving or is scrubbing, so a paused or seeking replay freezes the animation.
        float playbackSpeed = PelbeBexClient.getReplayProcessor()
                .filter(replayProcessor -> replayProcessor.isAdvancing() && !replayProcessor.isMoving() && !replayProcessor.isScrubbing())
                .map(ReplayProcessor::getPlaybackSpeed).orElse(0f);
        if (playbackSpeed <= 0) {
            return;
        }

        class_2338 pos = this.method_8276();
        class_243 vec3d = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
        // Compared against squared distances so that no square root is needed; with field_9158 =
        // 16 the limit is 256.
        double requiredRangeSquared = (double)(this.field_9158 * this.field_9158);

        boolean playerNearby = class_310.method_1551().field_1773.method_19418().method_19326().method_1025(vec3d) < requiredRangeSquared;
        // The search box is the block's box grown by field_9158 on every side, and the predicate
        // then applies the exact spherical distance test and requires field_5988 to be false.
        boolean replayPlayerNearby = !world.method_8390(ReplayPlayerEntity.class, new class_238(pos).method_1014(this.field_9158),
                replayPlayer -> !replayPlayer.field_5988 && replayPlayer.method_19538().method_1025(vec3d) < requiredRangeSquared).isEmpty();
        if (!playerNearby && !replayPlayerNearby) {
            return;
        }

        // nextFloat is in [0, 1), so particles appear on about half of the ticks at speed 0.5 and
        // on every tick at speed 1 or more.
        if (world.field_9229.nextFloat() < playbackSpeed) {
            double offsetX = pos.method_10263() + world.field_9229.nextDouble();
            double offsetY = pos.method_10264() + world.field_9229.nextDouble();
            double offsetZ = pos.method_10260() + world.field_9229.nextDouble();
            world.method_8406(class_2398.field_11251, offsetX, offsetY, offsetZ, 0.0, 0.0, 0.0);
            world.method_8406(class_2398.field_11240, offsetX, offsetY, offsetZ, 0.0, 0.0, 0.0);
        }

        this.animationTime += playbackSpeed;

        if (this.field_9154 > 0) {
            --this.field_9154;
        }

        // The step shrinks as field_9154 grows: with field_9154 = 0 and speed 1 it is 1000 / 200 =
        // 5 degrees, and at speed 2 it is 10 degrees. The modulo keeps the angle below 360.
        this.field_9161 = (this.field_9161 + 1000.0f / ((float)this.field_9154 + 200.0f) * playbackSpeed) % 360.0;
    }

    @Override
    public double ranked$getAnimationTime(float tickDelta) {
        // Linear interpolation by the partial tick: with last 10, current 11 and tickDelta 0.5,
        // the result is 10.5.
        return class_3532.method_16436(tickDelta, this.lastAnimationTime, this.animationTime);
    }

}
