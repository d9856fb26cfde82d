/*
 * Serves two purposes on class_1510. While ReplayProcessor.shouldStopTick is true, it freezes AI
 * and node ticking and drives the wing fields field_7019 and field_7030 from its own counter.
 * While the replay tracker is active, it appends position, death and crystal-destroy entries. The
 * freeze hooks and the position hook all sit in method_6007. Death hooks method_6108 and crystal
 * loss hooks method_6828. The recording hooks share a guard: field_6002.method_8608() is false, a
 * tracker is active, a client player exists, and that player's dimension is the same object as the
 * dragon's.
 */
package com.pelbebex.client.anticheat.mixin.replay.timeline;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.tracking.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.dragon.CrystalDestroyTimeLine;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.dragon.DragonDeathTimeLine;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.dragon.DragonPositionTimeLine;
import com.pelbebex.client.utils.ClientUtils;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1510;
import net.minecraft.class_1511;
import net.minecraft.class_1521;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3310;
import net.minecraft.class_746;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1510.class)
public class EnderDragonEntityMixin extends class_1308 {

    @Shadow public float field_7030;
    @Shadow public float field_7019;

    /**
     * Starts at 0 and only grows, by 0.025 per modifyWingPosition call. Nothing here resets it.
     */
    @Unique private float wingProgress = 0;

    protected EnderDragonEntityMixin(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
    }

    // Stop wing animation
    @Inject(method = "method_6007()V", at = @At("HEAD"))
    public void modifyWingPosition(CallbackInfo ci) {
        // Acts only while shouldStopTick is true, field_6002 is set, its field_9236 is true and
        // method_29504() is false. Otherwise the original wing values are left alone.
        if (!PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false) || this.field_6002 == null || !this.field_6002.field_9236 || this.method_29504())
            return;
        // field_7019 takes the counter before the step and field_7030 after it. For example, with
        // the counter at 0.5, field_7019 becomes 0.5 and field_7030 becomes 0.525, so field_7030
        // stays 0.025 ahead.
        this.field_7019 = this.wingProgress;

        this.wingProgress = this.wingProgress + 0.025F;
        this.field_7030 = this.wingProgress;
    }

    /**
     * Wraps the second matching access to field_7019; the void (instance, value) signature makes
     * it a write. Dropping the write keeps the value set at HEAD during a stop.
     */
    @WrapOperation(method = "method_6007()V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1510;field_7019:F", ordinal = 1))
    public void redirectWeirdDragonWing1(class_1510 instance, float value, Operation<Void> original) {
        if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) return;
        original.call(
                instance,
                value
        );
    }

    /**
     * Wraps every write to field_7030 in method_6007. During a stop, it stores wingProgress
     * instead, so later code in the method cannot overwrite the HEAD value.
     */
    @WrapOperation(method = "method_6007()V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1510;field_7030:F", opcode = Opcodes.PUTFIELD))
    public void redirectWeirdDragonWing2(class_1510 instance, float value, Operation<Void> original) {
        if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
            this.field_7030 = this.wingProgress;
            return;
        }
        original.call(
                instance,
                value
        );
    }

    // Stop dragon AI
    @Redirect(method = "method_6007()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1510;method_5987()Z"))
    public boolean redirectDisableAI(class_1510 instance) {
        // When a processor exists, its isPaused() && shouldStopTick() fully replaces
        // method_5987(). With a processor present but not paused, this returns false whatever the
        // dragon's own value is. Only without a processor is the original result used.
        return PelbeBexClient.getReplayProcessor().map(
                replayProcessor -> replayProcessor.isPaused() && replayProcessor.shouldStopTick()
        ).orElse(instance.method_5987());
    }

    // Stop server node movement
    @Redirect(method = "method_6007()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1521;method_6855()V"))
    public void redirectDisableServerTick(class_1521 instance) {
        // Skips class_1521.method_6855 during a stop. Otherwise it is called exactly as before.
        if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) return;
        instance.method_6855();
    }

    // Stop client node movement
    @Redirect(method = "method_6007()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1521;method_6853()V"))
    public void redirectDisableClientTick(class_1521 instance) {
        // Same stop condition as the method_6855 redirect above.
        if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) return;
        instance.method_6853();
    }

    // Tick event for receiving events
    @Inject(method = "method_6007()V", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        // Taken from the method_1551() instance. It may be null, which the guard below covers.
        class_746 clientPlayer = class_310.method_1551().field_1724;
        // Early return cases
        if (
                this.field_6002.method_8608()
                    || !PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false)
                    || clientPlayer == null
                    || clientPlayer.field_6002.method_8597() != this.field_6002.method_8597()
        ) return;
        // Runs at the tail of every method_6007 call that passes the guard, so one entry is added
        // per tick. Unlike the block entries, no world is set.
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(
                DragonPositionTimeLine.DragonPositionTimeLineFactory.INSTANCE
                        .getBuilder()
                                .setPosition(ClientUtils.vec3dToVector3f(this.method_19538()))
                                .setYaw(this.field_6031)
                                .setPitch(this.field_5965)
                                .build()
        );
    }

    @Inject(method = "method_6108()V", at = @At("TAIL"))
    public void onPostDeath(CallbackInfo ci) {
        // Same four-part guard as onTick, so deaths are recorded only in the client player's
        // dimension.
        class_746 clientPlayer = class_310.method_1551().field_1724;
        // Early return cases
        if (
                this.field_6002.method_8608()
                    || !PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false)
                    || clientPlayer == null
                    || clientPlayer.field_6002.method_8597() != this.field_6002.method_8597()
        ) return;
        // The entry carries no fields; only the fact that it happened is recorded.
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(
                DragonDeathTimeLine.DragonDeathTimeLineFactory.INSTANCE
                        .getBuilder()
                        .build()
        );
    }

    /**
     * Recorded at TAIL, after the original method_6828 body has run.
     */
    @Inject(method = "method_6828(Lnet/minecraft/class_1511;Lnet/minecraft/class_2338;Lnet/minecraft/class_1282;)V", at = @At("TAIL"))
    public void onCrystalDestroyed(class_1511 crystal, class_2338 pos, class_1282 source, CallbackInfo ci) {
        class_746 clientPlayer = class_310.method_1551().field_1724;
        // Early return cases
        if (
                this.field_6002.method_8608()
                    || !PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false)
                    || clientPlayer == null
                    || clientPlayer.field_6002.method_8597() != this.field_6002.method_8597()
        ) return;

        // -1 marks that no spike matched. In that case, nothing is recorded.
        byte index = -1;
        // The cast requires field_6002 to be a class_3218; any other world type throws
        // ClassCastException here.
        List<class_3310.class_3181> spikes = class_3310.method_14506((class_3218) this.field_6002);
        for (int i = 0; i < spikes.size(); i++) {
            class_3310.class_3181 spike = spikes.get(i);
            // The first spike whose method_13968() result returns true from method_1006 for the
            // crystal's position wins. For example, a match at i = 3 gives index 3.
            if (!spike.method_13968().method_1006(crystal.method_19538())) continue;
            // Stored as a byte, so an index above 127 would wrap to a negative value.
            index = (byte) i;
            break;
        }
        if (index == -1) return;
        final byte finalIndex = index;
        // The index into the method_14506 list is the only data kept, so playback must resolve the
        // same list order to find the spike.
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(
                CrystalDestroyTimeLine.CrystalDestroyTimeLineFactory.INSTANCE
                        .getBuilder()
                                .setDestroyIndex(finalIndex)
                                .build()
        );
    }
}
