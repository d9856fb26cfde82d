/*
 * Changes the dragon's tickMovement so that, while the replay processor reports shouldStopTick,
 * phase ticks are skipped and the wing values advance by a fixed step instead. It also records
 * dragon position, death and crystal-destroy events into the active replay tracker. Each hook
 * fetches the processor or tracker from PelbeBexClient on every call. When that Optional is empty,
 * the normal game path runs (orElse(false), or the entity's own method_5987). The three recording
 * hooks share one guard: an active tracker, a non-null client player, the same method_8597() on
 * both worlds, and method_8608() returning false.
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

    @Shadow
    public float field_7019;

    @Shadow
    public float field_7030;

    /**
     * Per-dragon counter that only grows while ticks are stopped; it starts at 0 and is never
     * reset here, so after 40 stopped ticks it reads 1.0 (40 × 0.025).
     */
    @Unique
    private float wingProgress = 0.0f;

    protected EnderDragonEntityMixin(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Runs before the game's tickMovement body, and only when ticks are stopped, field_9236 is set
     * and method_29504() is false. It copies the counter into field_7019 and then advances it, so
     * field_7019 always trails field_7030 by one 0.025 step.
     */
    @Inject(method = "tickMovement", at = @At("HEAD"))
    public void modifyWingPosition(CallbackInfo ci) {
        if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false) &&
                field_6002 != null && field_6002.field_9236 && !this.method_29504()) {
            this.field_7019 = this.wingProgress;
            this.wingProgress += 0.025F;
            this.field_7030 = this.wingProgress;
        }
    }

    /**
     * Drops the second (ordinal 1) write to prevWingPosition while ticks are stopped, so the value
     * set at HEAD by modifyWingPosition survives the tick.
     */
    @WrapOperation(method = "tickMovement", at = @At(value = "FIELD", target = "Lnet/minecraft/entity/boss/dragon/EnderDragonEntity;prevWingPosition:F", ordinal = 1))
    public void redirectWeirdDragonWing1(class_1510 instance, float wingPosition, Operation<Void> original) {
        if (!PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
            original.call(instance, wingPosition);
        }
    }

    /**
     * While stopped, every PUTFIELD to wingPosition is replaced by a write of wingProgress, so the
     * game's own wing increment cannot add on top of the counter.
     */
    @WrapOperation(method = "tickMovement", at = @At(value = "FIELD", target = "Lnet/minecraft/entity/boss/dragon/EnderDragonEntity;wingPosition:F", opcode = Opcodes.PUTFIELD))
    public void redirectWeirdDragonWing2(class_1510 instance, float val, Operation<Void> original) {
        if (!PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
            original.call(instance, val);
        } else {
            this.field_7030 = this.wingProgress;
        }
    }

    /**
     * With a processor present, AI counts as disabled only when it is both paused and stopping
     * ticks; the entity's own method_5987 flag is consulted only when no processor exists.
     */
    @Redirect(method = "tickMovement", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/boss/dragon/EnderDragonEntity;isAiDisabled()Z"))
    public boolean redirectDisableAI(class_1510 instance) {
        return PelbeBexClient.getReplayProcessor().map(
                replayProcessor -> replayProcessor.isPaused() && replayProcessor.shouldStopTick()).orElse(instance.method_5987());
    }
    /**
     * The phase's serverTick runs only when ticks are not stopped or no processor exists.
     */
    @Redirect(method = "tickMovement", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/boss/dragon/phase/Phase;serverTick()V"))
    public void redirectDisableServerTick(class_1521 instance) {
        if (!PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
            instance.method_6855();
        }
    }

    /**
     * Same rule as serverTick: clientTick is skipped only while ticks are stopped.
     */
    @Redirect(method = "tickMovement", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/boss/dragon/phase/Phase;clientTick()V"))
    public void redirectDisableClientTick(class_1521 instance) {
        if (!PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
            instance.method_6853();
        }
    }

    /**
     * Records one position sample per finished tickMovement: the position from
     * ClientUtils.vec3dToVector3f, plus field_6031 as yaw and field_5965 as pitch.
     */
    @Inject(method = "tickMovement", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        class_746 clientPlayer = class_310.method_1551().field_1724;

        if (field_6002.method_8608() || !PelbeBexClient.getCurrentReplayTracker().map(
                PersonalPlayerTracker::isActive).orElse(false) || clientPlayer == null ||
                clientPlayer.field_6002.method_8597() != field_6002.method_8597()) {
            return;
        }
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(DragonPositionTimeLine.DragonPositionTimeLineFactory.INSTANCE.getBuilder()
                .setPosition(ClientUtils.vec3dToVector3f(this.method_19538())).setYaw(field_6031).setPitch(field_5965).build());

    }

    /**
     * Adds a death event with no payload each time updatePostDeath finishes, so one event is
     * stored per call that passes the guard.
     */
    @Inject(method = "updatePostDeath", at = @At("TAIL"))
    public void onPostDeath(CallbackInfo ci) {
        class_746 clientPlayer = class_310.method_1551().field_1724;

        if (field_6002.method_8608() || !PelbeBexClient.getCurrentReplayTracker().map(
                PersonalPlayerTracker::isActive).orElse(false) || clientPlayer == null ||
                clientPlayer.field_6002.method_8597() != field_6002.method_8597()) {
            return;
        }
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(DragonDeathTimeLine.DragonDeathTimeLineFactory.INSTANCE.getBuilder().build());
    }

    @Inject(method = "crystalDestroyed", at = @At("TAIL"))
    public void onCrystalDestroyed(class_1511 crystal, class_2338 pos, class_1282 source, CallbackInfo ci) {
        class_746 clientPlayer = class_310.method_1551().field_1724;

        if (field_6002.method_8608() || !PelbeBexClient.getCurrentReplayTracker().map(
                PersonalPlayerTracker::isActive).orElse(false) || clientPlayer == null ||
                clientPlayer.field_6002.method_8597() != field_6002.method_8597()) {
            return;
        }
        // -1 marks "no spike found". The list index is stored as a byte, so any position above 127
        // would wrap to a negative value.
        byte index = -1;
        List<class_3310.class_3181> spikes = class_3310.method_14506((class_3218) field_6002);

        // find the spike whose bounds contain the destroyed crystal
        for (int i = 0; i < spikes.size(); i++) {
            class_3310.class_3181 spike = spikes.get(i);
            // The first spike whose bounds (method_13968) contain the crystal's position wins, and
            // the break keeps later overlapping spikes from replacing it.
            if (spike.method_13968().method_1006(crystal.method_19538())) {
                index = (byte) i;
                break;
            }
        }
        // A crystal outside every spike produces no event.
        if (index == -1) {return;}
        byte finalIndex = index;
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(CrystalDestroyTimeLine.CrystalDestroyTimeLineFactory.INSTANCE.getBuilder().setDestroyIndex(finalIndex).build());
    }
}
