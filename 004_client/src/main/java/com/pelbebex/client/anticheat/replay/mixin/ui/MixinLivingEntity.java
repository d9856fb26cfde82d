/*
 * Makes hurt, death, hand-swing and limb animations of class_1309 advance by
 * ReplayTimeScale.of(entity) per tick instead of by one; a negative scale leaves the entity to
 * vanilla behavior. The fractional progress that a scale below one leaves over is carried between
 * ticks in hurtCarry, deathCarry and swingTime. ranked$getDeathTickDelta exposes deathCarry so the
 * renderer can interpolate death frames. A HEAD/TAIL pair around method_6007 holds back the
 * tracking increments while playback is paused and puts them back afterwards. For the local
 * player, while a replay player is spectated, the held-item, use-time and swing queries are
 * answered from that player through spectatedFor, or with empty values in ghost mode.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.extension.ReplayDeathTime;
import com.pelbebex.client.anticheat.replay.extension.ReplaySwingTime;
import com.pelbebex.client.anticheat.replay.mixin.accessor.LivingEntityAccessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayParticles;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class MixinLivingEntity implements ReplayDeathTime, ReplaySwingTime {
    @Shadow protected abstract void method_6108();

    /**
     * Value of field_6235 at the HEAD of method_5670, compared at the TAIL to detect a plain
     * one-step decrement.
     */
    @Unique private int startHurtTime;
    /**
     * Fraction of a hurt step not yet applied; cleared once field_6235 reaches 0 so leftover
     * progress does not shorten the next hurt countdown.
     */
    @Unique private float hurtCarry;
    /**
     * Pending fraction of a death step; cleared at the tail of method_5670 whenever method_29504
     * is false, and read by ranked$getDeathTickDelta.
     */
    @Unique private float deathCarry;
    /**
     * Re-entrancy guard: while set, the method_6108 calls made from dieOnReplayTime run the
     * vanilla body instead of being cancelled again.
     */
    @Unique private boolean replayingDeath;
    @Unique private float swingTime;
    /**
     * Increments saved at HEAD and restored at TAIL; zero means there is nothing to restore.
     */
    @Unique private int heldBodyIncrements;
    @Unique private int heldHeadIncrements;

    // Freeze rotation interpolation while paused so the body locks in place
    @Inject(method = "method_6007", at = @At("HEAD"))
    private void pauseInterpolation(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        LivingEntityAccessor accessor = (LivingEntityAccessor) entity;
        // Cleared first so that an early return here makes resumeInterpolation restore nothing.
        this.heldBodyIncrements = 0;
        this.heldHeadIncrements = 0;

        // Holding applies only when the scale is exactly 0 and a processor exists and reports not
        // moving; with no processor, orElse(true) lets vanilla run.
        if (ReplayTimeScale.of(entity) != 0.0F
                || PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isMoving).orElse(true)) {
            return;
        }

        this.heldBodyIncrements = accessor.getBodyTrackingIncrements();
        this.heldHeadIncrements = accessor.getHeadTrackingIncrements();
        // Zeroing both counts for the duration of method_6007 keeps rotation from stepping toward
        // its targets; the TAIL injector writes the saved counts back.
        accessor.setBodyTrackingIncrements(0);
        accessor.setHeadTrackingIncrements(0);
    }

    @Inject(method = "method_6007", at = @At("TAIL"))
    private void resumeInterpolation(CallbackInfo ci) {
        LivingEntityAccessor accessor = (LivingEntityAccessor) this;
        // Only positive saved counts are written back, so a count of zero leaves whatever
        // method_6007 set.
        if (this.heldBodyIncrements > 0) {
            accessor.setBodyTrackingIncrements(this.heldBodyIncrements);
        }
        if (this.heldHeadIncrements > 0) {
            accessor.setHeadTrackingIncrements(this.heldHeadIncrements);
        }
    }

    // While scrubbing, align the body yaw with the entity's yaw.
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void faceYawWhileScrubbing(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        if (ReplayTimeScale.of(entity) < 0.0F) {
            return;
        }
        if (!PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isScrubbing).orElse(false)) {
            return;
        }
        // Runs at TAIL so it overrides whatever the tick computed, and only while the scale is
        // non-negative and the processor reports scrubbing.
        entity.field_6283 = entity.field_6031;
    }

    // Remember the vanilla value so hurtTime can be run at the replay rate.
    @Inject(method = "method_5670", at = @At("HEAD"))
    private void captureHurt(CallbackInfo ci) {
        this.startHurtTime = ((class_1309) (Object) this).field_6235;
    }

    @Inject(method = "method_5670", at = @At("TAIL"))
    private void hurtOnReplayTime(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        float rate = ReplayTimeScale.of(entity);
        if (rate < 0.0F) {
            return;
        }
        if (!entity.method_29504()) {
            this.deathCarry = 0.0F;
        }
        // Only the plain one-step decrement is rescaled; a freshly set value, or a 0 left
        // unchanged (0 is not start minus 1), is kept as vanilla left it.
        if (entity.field_6235 != this.startHurtTime - 1) {
            return;
        }
        // Undo the vanilla decrement and reapply it at the replay rate: at rate 0.5 from 10, the
        // first tick leaves 10 with carry 0.5 and the next gives 9 with carry 0; at rate 2.5, 10
        // becomes 8 with carry 0.5.
        entity.field_6235 = this.startHurtTime;

        this.hurtCarry += rate;
        while (this.hurtCarry >= 1.0F && entity.field_6235 > 0) {
            entity.field_6235--;
            this.hurtCarry -= 1.0F;
        }
        if (entity.field_6235 == 0) {
            this.hurtCarry = 0.0F;
        }
    }

    // Run the death ticks at the replay rate until the entity is removed.
    @Inject(method = "method_6108", at = @At("HEAD"), cancellable = true)
    private void dieOnReplayTime(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        if (this.replayingDeath) {
            return;
        }
        float rate = ReplayTimeScale.of(entity);
        if (rate < 0.0F) {
            return;
        }
        // Vanilla death ticking is cancelled and replaced by whole steps: at rate 0.25, the loop
        // makes one real method_6108 call every fourth tick, and at rate 0 no step is taken.
        ci.cancel();

        this.deathCarry += rate;
        this.replayingDeath = true;
        ReplayParticles.setReplayTimed(true);
        // The loop stops as soon as field_5988 is set, so it never steps an entity that is already
        // removed; particles spawned inside are flagged through ReplayParticles.setReplayTimed.
        while (this.deathCarry >= 1.0F && !entity.field_5988) {
            this.deathCarry -= 1.0F;
            this.method_6108();
        }
        ReplayParticles.setReplayTimed(false);
        this.replayingDeath = false;
    }

    // Advance the hand swing at the replay rate.
    @Inject(method = "method_6119", at = @At("HEAD"), cancellable = true)
    private void swingOnReplayTime(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        float rate = ReplayTimeScale.of(entity);
        if (rate < 0) {
            return;
        }
        ci.cancel();

        LivingEntityAccessor accessor = (LivingEntityAccessor) entity;
        int duration = accessor.invokeGetHandSwingDuration();

        // A negative field_6279 is taken as a freshly started swing, and swingTime restarts from
        // that value.
        if (entity.field_6279 < 0) {
            // a new swing was started
            this.swingTime = entity.field_6279;
        }
        if (entity.field_6252) {
            this.swingTime += rate;
            // The swing ends when swingTime reaches invokeGetHandSwingDuration, which also clears
            // field_6252.
            if (this.swingTime >= duration) {
                this.swingTime = 0.0F;
                entity.field_6252 = false;
            }
        } else {
            this.swingTime = 0.0F;
        }
        // The 0.0001 nudge keeps a sum such as 2.9999 from flooring to 2; with swingTime 2.5 and
        // duration 6 this gives field_6279 = 2 and field_6251 ≈ 0.4167.
        entity.field_6279 = Math.max(0, class_3532.method_15375(this.swingTime + 0.0001f));
        entity.field_6251 = Math.max(0.0F, this.swingTime) / duration;
    }

    @Override
    public void ranked$setSwingTime(float progress) {
        // The next swingOnReplayTime call continues counting from this value.
        this.swingTime = progress;
    }

    @Override
    public float ranked$getDeathTickDelta(float vanillaDelta) {
        float rate = Math.max(0.0F, ReplayTimeScale.of((class_1309) (Object) this));
        // Example: with deathCarry 0.3, vanillaDelta 0.5 and rate 0.5 the result is 0.55; the
        // result is capped at 1, and a negative rate counts as 0, leaving only deathCarry.
        return Math.min(1.0F, this.deathCarry + vanillaDelta * rate);
    }

    // Step the limb animation based on the distance moved per real tick, divided by the replay rate.
    @Inject(method = "method_29242", at = @At("HEAD"), cancellable = true)
    private void limbsAtReplaySpeed(class_1309 entity, boolean flying, CallbackInfo ci) {
        float scale = ReplayTimeScale.of(entity);
        if (scale < 0.0F) {
            return;
        }
        // At scale 0 only this copy happens, so limbs freeze while vanilla limb updating is still
        // cancelled.
        entity.field_6211 = entity.field_6225;
        if (scale > 0.0F) {
            double dx = entity.method_23317() - entity.field_6014;
            double dy = flying ? entity.method_23318() - entity.field_6036 : 0.0D;
            double dz = entity.method_23321() - entity.field_5969;
            // The distance is divided by the scale: 0.1 blocks per tick at scale 0.5 gives 0.1 × 4
            // / 0.5 = 0.8, capped at 1. dy counts only when flying is true.
            float moved = Math.min(1.0F, class_3532.method_15368(dx * dx + dy * dy + dz * dz) * 4.0F / scale);
            // The smoothing factor 1 - 0.6^scale is 0.4 at scale 1 and about 0.225 at scale 0.5,
            // so easing per tick matches real time.
            entity.field_6225 += (moved - entity.field_6225) * (1.0F - (float) Math.pow(0.6f, scale));
            entity.field_6249 += entity.field_6225 * scale;
        }
        ci.cancel();
    }

    // Mark the entity as on ground when something collides just below it
    @Inject(method = "method_6007", at = @At("HEAD"))
    private void replayEntityOnGround(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        if (entity instanceof ReplayPlayerEntity || ReplayTimeScale.of(entity) < 0.0F) {
            return;
        }

        // grounded is the negation of method_8587 for the bounding box shifted 0.05 down;
        // ReplayPlayerEntity instances and entities with a negative scale are skipped.
        class_238 box = entity.method_5829().method_989(0.0D, -0.05D, 0.0D);
        boolean grounded = !entity.field_6002.method_8587(entity, box);
        entity.method_24830(grounded);
    }

    /////////////////////////////////////////////////////
    // Render the spectated replay player's hold state
    /////////////////////////////////////////////////////

    @Inject(method = "method_6047", at = @At("HEAD"), cancellable = true)
    private void mainHandFromReplay(CallbackInfoReturnable<class_1799> cir) {
        ReplayPlayerEntity replayPlayer = spectatedFor((class_1309) (Object) this);
        if (replayPlayer == null) {
            return;
        }
        // In ghost mode the empty stack field_8037 is returned instead of the spectated player's
        // item.
        cir.setReturnValue(PlayerCamera.isGhostMode() ? class_1799.field_8037 : replayPlayer.method_6047());
    }

    @Inject(method = "method_6079", at = @At("HEAD"), cancellable = true)
    private void offHandFromReplay(CallbackInfoReturnable<class_1799> cir) {
        ReplayPlayerEntity replayPlayer = spectatedFor((class_1309) (Object) this);
        if (replayPlayer == null) {
            return;
        }
        cir.setReturnValue(PlayerCamera.isGhostMode() ? class_1799.field_8037 : replayPlayer.method_6079());
    }

    @Inject(method = "method_6030", at = @At("HEAD"), cancellable = true)
    private void activeItemFromReplay(CallbackInfoReturnable<class_1799> cir) {
        ReplayPlayerEntity replayPlayer = spectatedFor((class_1309) (Object) this);
        if (replayPlayer == null) {
            return;
        }
        cir.setReturnValue(PlayerCamera.isGhostMode() ? class_1799.field_8037 : replayPlayer.method_6030());
    }

    @Inject(method = "method_6014", at = @At("HEAD"), cancellable = true)
    private void itemUseTimeLeftFromReplay(CallbackInfoReturnable<Integer> cir) {
        ReplayPlayerEntity replayPlayer = spectatedFor((class_1309) (Object) this);
        if (replayPlayer == null) {
            return;
        }
        cir.setReturnValue(PlayerCamera.isGhostMode() ? 0 : replayPlayer.method_6014());
    }

    @Inject(method = "method_6048", at = @At("HEAD"), cancellable = true)
    private void itemUseTimeFromReplay(CallbackInfoReturnable<Integer> cir) {
        ReplayPlayerEntity replayPlayer = spectatedFor((class_1309) (Object) this);
        if (replayPlayer == null) {
            return;
        }
        cir.setReturnValue(PlayerCamera.isGhostMode() ? 0 : replayPlayer.method_6048());
    }

    @Inject(method = "method_6055", at = @At("HEAD"), cancellable = true)
    private void swingFromReplay(float partialTicks, CallbackInfoReturnable<Float> cir) {
        ReplayPlayerEntity replayPlayer = spectatedFor((class_1309) (Object) this);
        if (replayPlayer == null) {
            return;
        }
        // Swing progress comes from PlayerCamera.getSwingProgress even in ghost mode.
        cir.setReturnValue(PlayerCamera.getSwingProgress(partialTicks));
    }

    /**
     * Null unless the entity is the local player; otherwise whatever getSpectatedPlayer returns,
     * which the hooks above treat as not spectating when null.
     */
    private static ReplayPlayerEntity spectatedFor(class_1309 entity) {
        return PlayerCamera.isLocalPlayer(entity) ? PlayerCamera.getSpectatedPlayer() : null;
    }
}
