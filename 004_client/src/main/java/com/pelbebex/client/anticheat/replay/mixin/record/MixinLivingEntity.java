/*
 * Adds replay recording hooks to class_1309 and exposes, through EntityReplayTracking, whether its
 * movement recorder is tracking; MixinMobEntity reads that flag. Each tick feeds a per-entity
 * EntityMovementRecorder, except for some subclasses and entities failing method_5805. The other
 * hooks record deaths (untrack, a DragonDeathTimeLine for class_1510, a remove entry when in
 * range), damage (forceSync, then a damage or DragonHealthTimeLine entry), the client player's
 * swings, pickups, and a finished-use mark for class_3222 instances.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.anticheat.replay.extension.EntityReplayTracking;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDeathTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonHealthTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemPickupTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerSwingTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerUseTimeLine;
import com.pelbebex.client.anticheat.replay.record.EntityMovementRecorder;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(net.minecraft.class_1309.class)
public abstract class MixinLivingEntity extends net.minecraft.class_1297 implements EntityReplayTracking {

    @Shadow public abstract float method_6032();

    public MixinLivingEntity(net.minecraft.class_1299<?> type, net.minecraft.class_1937 world) {
        super(type, world);
    }

    /**
     * One recorder per entity instance; its state is what ranked$isTracking reports.
     */
    @Unique private final EntityMovementRecorder replayMovementRecorder = new EntityMovementRecorder();

    @Inject(method = "method_5773", at = @At("RETURN"))
    public void onTick(CallbackInfo ci) {
        // Skips worlds with field_9236, class_1657, class_1510 and class_1508 instances, and
        // entities failing method_5805; no recording check is made, so the recorder ticks whether
        // or not a recording runs.
        if(this.field_6002.field_9236 || (net.minecraft.class_1309) (Object) this instanceof net.minecraft.class_1657 || (net.minecraft.class_1309) (Object) this instanceof net.minecraft.class_1510 || ((Object) this instanceof net.minecraft.class_1508) || !this.method_5805()) return;
        replayMovementRecorder.tick((net.minecraft.class_1309) (Object) this);
    }

    @Inject(method = "method_6040", at = @At("HEAD"))
    private void onConsumeItem(CallbackInfo ci) {
        // Only class_3222 instances can mark a use as finished.
        if(!((net.minecraft.class_1309) (Object) this instanceof net.minecraft.class_3222)) return;
        if(!PersonalPlayerTracker.isRecording()) return;
        final net.minecraft.class_1309 self = (net.minecraft.class_1309) (Object) this;
        final net.minecraft.class_1799 active = self.method_6030();

        if(!self.method_6115() || active.method_7960()) return;
        // An identity comparison: the active stack must be the very object method_5998 returns for
        // hand method_6058, not an equal copy.
        if(active != self.method_5998(self.method_6058())) return;

        // markFinished is static and receives no entity, so it concerns whatever use
        // PlayerUseTimeLine currently holds.
        PlayerUseTimeLine.markFinished();
    }

    /**
     * Runs inside method_6078 right after its call to method_18380 returns.
     */
    @Inject(method = "method_6078", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_18380(Lnet/minecraft/class_4050;)V", shift = At.Shift.AFTER))
    public void onDeath(CallbackInfo ci) {
        if(PersonalPlayerTracker.isRecording() &&
                net.minecraft.class_310.method_1551().field_1724 != null &&
                net.minecraft.class_310.method_1551().method_1576() != null &&
                this.field_6002 != null) {
            // Untracking happens for every dying entity while recording, in range or not, and
            // before the remove entry.
            PersonalPlayerTracker.recording().getClientEntities().untrack(this.method_5628());
            // The dragon's death is recorded once, by the server's dragon, wherever it dies.
            if((Object) this instanceof net.minecraft.class_1510 && !this.field_6002.method_8608()) {
                PersonalPlayerTracker.record(DragonDeathTimeLine.DragonDeathTimeLineFactory.INSTANCE.getBuilder().build());
            }
            // The death remove entry is written only when isInRange reports the client player
            // within range of this entity.
            if(net.minecraft.class_310.method_1551().method_1576() != null && PersonalPlayerTracker.recording().isInRange(net.minecraft.class_310.method_1551().field_1724, this)) {
                PersonalPlayerTracker.record(EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE.getBuilder()
                        .setWorld(WorldTypes.fromDimension(field_6002.method_8597()))
                        .setEntityId(this.method_5628())
                        .setDeath(true)
                        .build());
            }
        }
    }

    @Inject(method = "method_5643", at = @At("TAIL"))
    public void onTakeDamage(net.minecraft.class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir, @Local(ordinal = 0) boolean blocked, @Local net.minecraft.class_1297 attacker) {
        // recording() can return null here, since the recording check comes later; only the
        // forceSync step uses this local.
        final PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();

        // forceSync runs whenever a tracker object exists, even when not recording, and before any
        // of the checks below. tracker is null-checked first.
        if(!blocked && amount > 0 && tracker != null) {
            tracker.getClientEntities().forceSync(this.method_5628());
        }

        // Blocked or non-positive damage writes nothing; for example amount 0 returns at the next
        // check.
        if(blocked) return;
        if(amount <= 0) return;
        if(!PersonalPlayerTracker.isRecording() || net.minecraft.class_310.method_1551().field_1724 == null || this.field_6002.method_8608()) return;

        // Entities of type field_6116 never get an EntityDamageTimeLine; only class_1510 instances
        // among them record health, passed through class_3532.method_15386.
        if(this.method_5864() == net.minecraft.class_1299.field_6116) {
            if((net.minecraft.class_1309) (Object) this instanceof net.minecraft.class_1510) {
                PersonalPlayerTracker.record(DragonHealthTimeLine.DragonHealthTimeLineFactory.INSTANCE.getBuilder()
                        .setHealth(net.minecraft.class_3532.method_15386(this.method_6032()))
                        .build());
            }
            return;
        }

        // The range check applies only to entities not of type field_6116.
        if(!PersonalPlayerTracker.recording().isInRange(net.minecraft.class_310.method_1551().field_1724, this)) return;

        // The attacker comes from the @Local capture of the first class_1297 local in method_5643,
        // not from a method argument.
        EntityDamageTimeLine.EntityDamageTimeLineBuilder damageTimeline = EntityDamageTimeLine.EntityDamageTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                .setEntity(this)
                .setAttacker(attacker);

        PersonalPlayerTracker.record(damageTimeline.build());
    }

    /**
     * The hook runs at each write of field_6252 in method_23667, so every such write records a
     * swing.
     */
    @Inject(method = "method_23667", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1309;field_6252:Z", opcode = Opcodes.PUTFIELD))
    private void recordSwing(net.minecraft.class_1268 hand, boolean fromServerPlayer, CallbackInfo ci) {
        // Only the client's own player instance records swings.
        if((Object) this == net.minecraft.class_310.method_1551().field_1724 && PersonalPlayerTracker.isRecording()) {
            PersonalPlayerTracker.record(PlayerSwingTimeLine.PlayerSwingTimeLineFactory.INSTANCE.getBuilder()
                    .setHand(hand)
                    .build());
        }
    }

    @Inject(method = "method_6103", at = @At("HEAD"))
    private void recordPickup(net.minecraft.class_1297 entity, int count, CallbackInfo ci) {
        // Pickups are recorded for any collector on a world without field_9236, with no range
        // check.
        if(this.field_6002.field_9236 || !PersonalPlayerTracker.isRecording()) return;

        PersonalPlayerTracker.record(ItemPickupTimeLine.ItemPickupTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                .setItem(entity)
                .setCollector(this)
                .setCount(count)
                .build());
    }

    /**
     * Read by MixinMobEntity to decide whether a despawning mob gets a remove entry.
     */
    @Override
    public boolean ranked$isTracking() {
        return replayMovementRecorder.isTracking();
    }
}
