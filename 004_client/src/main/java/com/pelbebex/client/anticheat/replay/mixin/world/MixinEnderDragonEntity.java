package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;
import com.pelbebex.client.anticheat.replay.render.ReplayDragonEntity;
import com.pelbebex.client.anticheat.replay.world.ReplaySounds;

import net.minecraft.class_1508;
import net.minecraft.class_1510;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1510.class)
public class MixinEnderDragonEntity {

    /** Last replay tick seen; used to detect seeks (vs. steady playback). */
    @Unique private int lastReplayTick = Integer.MIN_VALUE;

    /** Segment snapshot held across a paused tick (see freezeSegmentsWhilePaused). */
    @Unique private int frozenSegment = -1;
    @Unique private double frozenSegmentYaw;
    @Unique private double frozenSegmentY;

    /**
     * While the replay is paused or loading, snapshot the current segment index and the yaw and
     * height of the segment after it, so the TAIL hook can put them back and the segment history
     * stays still.
     */
    @Inject(method = "method_6007()V", at = @At("HEAD"))
    private void freezeSegmentsWhilePaused(CallbackInfo ci) {
        // Reset first so the TAIL hook does nothing on ticks where the replay is running; -1 marks
        // that no snapshot was taken.
        this.frozenSegment = -1;
        // With no replay processor, the snapshot is skipped and the tick runs as usual.
        if (!PelbeBexClient.getReplayProcessor().map(p -> p.isPaused() || p.isLoading()).orElse(false)) {
            return;
        }

        class_1510 dragon = (class_1510) (Object) this;
        // Wraps around the array: if the length were 8 and field_7010 were 7, next would be 0.
        int next = (dragon.field_7010 + 1) % dragon.field_7026.length;
        this.frozenSegment = dragon.field_7010;
        this.frozenSegmentYaw = dragon.field_7026[next][0];
        this.frozenSegmentY = dragon.field_7026[next][1];
    }

    /** Restore the segment the HEAD hook snapshotted. */
    @Inject(method = "method_6007()V", at = @At("TAIL"))
    private void restoreSegmentsWhilePaused(CallbackInfo ci) {
        // Restores only when the HEAD hook took a snapshot during this same tick.
        if (this.frozenSegment < 0) return;
        class_1510 dragon = (class_1510) (Object) this;
        int next = (this.frozenSegment + 1) % dragon.field_7026.length;
        dragon.field_7026[next][0] = this.frozenSegmentYaw;
        dragon.field_7026[next][1] = this.frozenSegmentY;
        dragon.field_7010 = this.frozenSegment; // consistent with the frozen segment for the next tick
    }

    /**
     * After a seek, the segment history still holds poses from another time. On any jump, forward
     * or back, reset every segment to the dragon's current yaw and height, while
     * {@code field_7010} is left alone.
     */
    @Inject(method = "method_6007()V", at = @At("HEAD"))
    private void resetSegmentsAfterSeek(CallbackInfo ci) {
        if (!PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isActive).orElse(false)) return;
        int tick = PelbeBexClient.getReplayProcessor().map(ReplayProcessor::getCurrentTicks).orElse(Integer.MIN_VALUE);
        // Integer.MIN_VALUE serves as the "no tick" marker. The first tick seen after creation
        // counts as sequential and is only recorded.
        if (tick == Integer.MIN_VALUE) return;

        // Playback is sequential when the tick stays the same or advances by one; anything else is a seek.
        boolean sequential = this.lastReplayTick == Integer.MIN_VALUE
                || tick == this.lastReplayTick || tick == this.lastReplayTick + 1;
        // Stored before the early return, so the next tick is compared with this one. For example,
        // with last 100, a tick of 100 or 101 is sequential, while 99 or 150 resets the segments.
        this.lastReplayTick = tick;
        if (sequential) return;

        class_1510 dragon = (class_1510) (Object) this;
        // Every entry gets the same yaw and height, so no segment keeps a pose from before the
        // seek.
        for (double[] seg : dragon.field_7026) {
            seg[0] = dragon.field_6031;
            seg[1] = dragon.method_23318();
        }
    }

    // Keep vanilla from moving the dragon's parts while the dragon follows the replay time scale.
    @Inject(method = "method_22863", at = @At("HEAD"), cancellable = true)
    private void keepReplayPartLayout(class_1508 part, double dx, double dy, double dz, CallbackInfo ci) {
        // A scale of 0 or more means the replay scale applies and the vanilla placement is
        // cancelled. A negative scale leaves vanilla placement in effect.
        if (ReplayTimeScale.of((class_1510) (Object) this) >= 0) {
            ci.cancel();
        }
    }

    /**
     * Drive the segment interpolation at replay speed by scaling the remaining interpolation
     * fraction with the replay frame step.
     */
    @ModifyVariable(method = "method_6817", at = @At("HEAD"), argsOnly = true)
    private float segmentsAtReplaySpeed(float tickDelta) {
        if (ReplayTimeScale.of((class_1510) (Object) this) < 0) {
            return tickDelta;
        }
        // Example: tickDelta 0.5 and frame step 0.5 give 1 - 0.5 * 0.5 = 0.75. A frame step of 1
        // returns tickDelta unchanged.
        return 1.0F - (1.0F - tickDelta) * ReplayTimeScale.getFrameStep();
    }

    /**
     * Dragons that are not ReplayDragonEntity, and any dragon outside a replay, run the vanilla
     * death sequence.
     */
    @Inject(method = "method_6108()V", at = @At("HEAD"), cancellable = true)
    private void deathFromReplayTime(CallbackInfo ci) {
        final class_1510 dragon = (class_1510) (Object) this;

        // Replayed dragons skip the vanilla death sequence while replaying.
        if (dragon instanceof ReplayDragonEntity && ReplayProcessor.isReplaying()) {
            ci.cancel();
        }
    }

    @Redirect(method = "method_6108",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_8474(ILnet/minecraft/class_2338;I)V"))
    private void replayDragonDeathSound(class_1937 world, int type, class_2338 pos, int data) {
        // Without a replay processor, the original world event is sent unchanged. With one, only
        // the replay sound plays at the same position, and type and data are ignored.
        if (!PelbeBexClient.getReplayProcessor().isPresent()) {
            world.method_8474(type, pos, data);
            return;
        }

        ReplaySounds.playDragonDeath(pos);
    }
}
