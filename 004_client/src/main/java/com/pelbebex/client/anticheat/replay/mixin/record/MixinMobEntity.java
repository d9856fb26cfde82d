/*
 * Just before class_1308's method_5982 calls method_5650, records a non-death EntityRemoveTimeLine
 * for the mob, but only when its movement recorder, exposed by MixinLivingEntity through
 * EntityReplayTracking, reports tracking. Mobs that were never tracked leave no entry, and the
 * hook itself makes no recording check of its own.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.extension.EntityReplayTracking;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1308.class)
public abstract class MixinMobEntity extends net.minecraft.class_1309 {

    protected MixinMobEntity(net.minecraft.class_1299<? extends net.minecraft.class_1309> entityType, net.minecraft.class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "method_5982", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1308;method_5650()V"))
    public void onDespawn(CallbackInfo ci) {
        // The cast holds because this mixin extends class_1309, which MixinLivingEntity makes
        // implement EntityReplayTracking.
        if(((EntityReplayTracking) this).ranked$isTracking()) {
            PersonalPlayerTracker.record(EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE.getBuilder()
                    .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                    .setEntityId(this.method_5628())
                    .setDeath(false)
                    .build());
        }
    }

}
