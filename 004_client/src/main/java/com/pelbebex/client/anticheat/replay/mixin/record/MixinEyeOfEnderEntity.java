/*
 * At the end of each method_5773 of class_1672, while recording and on a world without field_9236,
 * field_7620 selects one of three actions. At exactly 1 it records an EntityAddTimeLine at the
 * current position with zero yaw and pitch. Any other value up to 80 keeps the entity tracked in
 * the client entity set under its own id. Above 80 it untracks the entity and records a non-death
 * EntityRemoveTimeLine.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.utils.ClientUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1672.class)
public abstract class MixinEyeOfEnderEntity extends net.minecraft.class_1297 {

    @Shadow private int field_7620;

    public MixinEyeOfEnderEntity(net.minecraft.class_1299<?> type, net.minecraft.class_1937 world) {
        super(type, world);
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    public void onSpawn(CallbackInfo ci) {
        if(!PersonalPlayerTracker.isRecording() || field_6002.field_9236) return;
        // Example: 1 adds, 40 tracks, 81 removes; a counter that never equals 1 while recording
        // gets no add entry.
        if(field_7620 == 1) {
            PersonalPlayerTracker.record(EntityAddTimeLine.EntityAddTimeLineFactory.INSTANCE.getBuilder()
                    .setWorld(WorldTypes.fromDimension(field_6002.method_8597()))
                    .setPosition(ClientUtils.vec3dToVector3f(this.method_19538()))
                    .setYaw(0.0F)
                    .setPitch(0.0F)
                    .setEntityId(this.method_5628())
                    .setData(this)
                    .build());
            return;
        }
        if(field_7620 <= 80) {
            // The entity's own method_5628 id is passed as both arguments.
            PersonalPlayerTracker.recording().getClientEntities().track(this.method_5628(), this.method_5628());
            return;
        }
        // Every tick with field_7620 above 80 repeats the untrack and writes another remove entry.
        PersonalPlayerTracker.recording().getClientEntities().untrack(this.method_5628());
        PersonalPlayerTracker.record(EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(field_6002.method_8597()))
                .setEntityId(this.method_5628())
                .setDeath(false)
                .build());
    }
}
