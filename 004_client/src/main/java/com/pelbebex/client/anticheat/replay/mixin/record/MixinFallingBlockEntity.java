/*
 * At the end of each method_5773 of class_1540, while recording and on a world without field_9236,
 * two per-instance flags limit each entity to one add entry and at most one remove entry. The
 * first tick with field_5988 clear records an EntityAddTimeLine, and later such ticks keep the
 * entity tracked under its own id. The first tick with field_5988 set after the add records a
 * non-death EntityRemoveTimeLine.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.utils.ClientUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1540.class)
public abstract class MixinFallingBlockEntity extends net.minecraft.class_1297 {

    /**
     * Set once the add entry is written; the remove branch checks it, so a remove is never written
     * without a prior add.
     */
    @Unique
    private boolean spawnRecorded = false;
    /**
     * Keeps the remove entry to one even when field_5988 stays set over many ticks.
     */
    @Unique
    private boolean removeRecorded = false;

    public MixinFallingBlockEntity(net.minecraft.class_1299<?> type, net.minecraft.class_1937 world) {
        super(type, world);
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    public void recordFall(CallbackInfo ci) {
        if(!PersonalPlayerTracker.isRecording() || field_6002.field_9236) return;

        final PersonalPlayerTracker manager = PersonalPlayerTracker.recording();

        if(this.field_5988) {
            // An entity flagged before any add was written, such as one already falling when
            // recording began, records nothing.
            if(!spawnRecorded || removeRecorded) {
                return;
            }
            removeRecorded = true;
            manager.addTimeLine(EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE.getBuilder()
                    .setWorld(WorldTypes.fromDimension(field_6002.method_8597()))
                    .setEntityId(this.method_5628())
                    .setDeath(false)
                    .build());
            return;
        }

        // The add tick returns without tracking, so tracking begins on the following tick.
        if(!spawnRecorded) {
            spawnRecorded = true;
            manager.addTimeLine(EntityAddTimeLine.EntityAddTimeLineFactory.INSTANCE.getBuilder()
                    .setWorld(WorldTypes.fromDimension(field_6002.method_8597()))
                    .setPosition(ClientUtils.vec3dToVector3f(this.method_19538()))
                    .setYaw(0.0F)
                    .setPitch(0.0F)
                    .setEntityId(this.method_5628())
                    .setData(this)
                    .build());
            return;
        }

        manager.getClientEntities().track(this.method_5628(), this.method_5628());
    }

}
