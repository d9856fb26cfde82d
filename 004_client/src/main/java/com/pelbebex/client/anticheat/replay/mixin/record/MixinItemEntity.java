/*
 * At the end of each method_5773 of class_1542, writes ItemEntityTimeLine entries while recording,
 * for entities on a world without field_9236, without field_5988, and within 32.0 of the client
 * player by method_19771. Each entity is first bound to a replay id: one the tracker already holds
 * for its method_5667 key, or, when field_7204 equals 1, its own method_5628 id, which is then
 * remembered. After binding, an entry is written whenever count, method_7958 or packed variant
 * differs from the last written values; otherwise the entity is tracked under its replay id.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.utils.ClientUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1542.class)
public abstract class MixinItemEntity extends net.minecraft.class_1297 {

    @Shadow private int field_7204;

    @Shadow public abstract net.minecraft.class_1799 method_6983();

    public MixinItemEntity(net.minecraft.class_1299<?> type, net.minecraft.class_1937 world) {
        super(type, world);
    }

    @Unique private boolean spawnRecorded = false;
    /**
     * These fields hold the values of the last written entry and are compared with the stack every
     * tick; recordItemState refreshes them.
     */
    @Unique private int emittedCount = 1;
    @Unique private boolean emittedGlint = false;
    @Unique private int emittedVariant = 0;

    @Inject(method = "method_5773", at = @At("TAIL"))
    public void recordItemEntity(CallbackInfo ci) {
        final net.minecraft.class_746 player = net.minecraft.class_310.method_1551().field_1724;
        // Any failed condition skips the whole tick, so an entity out of range neither writes nor
        // is tracked.
        if(!PersonalPlayerTracker.isRecording() || field_6002.field_9236 || this.field_5988 || player == null || !player.method_24515().method_19771(this.method_24515(), 32.0)) return;

        final PersonalPlayerTracker manager = PersonalPlayerTracker.recording();
        final net.minecraft.class_1160 position = ClientUtils.vec3dToVector3f(this.method_19538());

        if(!spawnRecorded) {
            // The tracker is looked up by the method_5667 key, so a known key reuses the replay id
            // stored for it.
            final Integer knownReplayEntityId = manager.getReplayEntityId(this.method_5667());
            if(knownReplayEntityId != null) {
                ((ReplayEntityIdentity) this).ranked$adoptReplayEntityId(knownReplayEntityId);
                spawnRecorded = true;
                // Forces the current item state to be recorded below
                emittedCount = -1;
            } else if(field_7204 == 1) {
                spawnRecorded = true;
                manager.rememberReplayEntityId(this.method_5667(), this.method_5628());
                // The binding tick writes the state and returns without tracking.
                recordItemState(manager, position);
                return;
            } else {
                // An unknown entity whose field_7204 is not 1 writes nothing; the check repeats on
                // its next tick.
                return;
            }
        }

        if(method_6983().method_7947() != emittedCount ||
                method_6983().method_7958() != emittedGlint ||
                ItemEntityTimeLine.packVariant(method_6983()) != emittedVariant) {
            recordItemState(manager, position);
            return;
        }

        // Tracking happens only on ticks where no entry was written.
        manager.getClientEntities().track(this.method_5628(), ((ReplayEntityIdentity) this).ranked$getReplayEntityId());
    }

    @Unique
    private void recordItemState(PersonalPlayerTracker manager, net.minecraft.class_1160 position) {
        // The emitted values are updated before the build, so later ticks compare against what
        // this entry holds.
        this.emittedCount = this.method_6983().method_7947();
        this.emittedGlint = this.method_6983().method_7958();
        this.emittedVariant = ItemEntityTimeLine.packVariant(this.method_6983());
        manager.addTimeLine(ItemEntityTimeLine.ItemEntityTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(field_6002.method_8597()))
                .setPosition(position)
                .setEntityId(((ReplayEntityIdentity) this).ranked$getReplayEntityId())
                .setItem(method_6983().method_7909())
                .setCount(this.emittedCount)
                .setGlint(this.emittedGlint)
                .setVariant(this.emittedVariant)
                .build());
    }

}
