/*
 * At the start of affectWorld, turns an explosion into replay events. It emits one block-removal
 * per affected non-air position, one more removal at the centre block, and one explosion effect
 * carrying the centre and radius. Nothing is recorded when no tracker is active, when field_9236
 * is set on the world, or when field_9184 equals field_18685.
 */
package com.pelbebex.client.anticheat.mixin.replay.timeline;

import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.tracking.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.block.BlockRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.block.ExplosionEffectTimeline;
import com.pelbebex.client.anticheat.replay.tracking.util.WorldTypes;

import java.util.List;

import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1927.class)
public class ExplosionMixin {

    @Shadow
    @Final
    private class_1937 field_9187;

    @Shadow
    @Final
    private List<class_2338> field_9188;

    @Shadow
    @Final
    private class_1927.class_4179 field_9184;

    @Shadow
    @Final
    private double field_9195;

    @Shadow
    @Final
    private double field_9192;

    @Shadow
    @Final
    private double field_9189;

    @Shadow
    @Final
    private float field_9190;

    @Inject(method="affectWorld", at=@At("HEAD"))
    public void onEndExplosion(boolean particles, CallbackInfo ci){
        if(!PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false) || field_9187.field_9236 || field_9184 == class_1927.class_4179.field_18685){
            return;
        }
        var tracker = PelbeBexClient.getCurrentReplayTracker().get();
        // Copying the list into a HashSet drops duplicate positions, so each block is recorded at
        // most once; the events then follow the set's iteration order, not the list's.
        for(class_2338 affectedBlock: Sets.newHashSet(field_9188)){
            class_2680 blockState = field_9187.method_8320(affectedBlock);
            // Because this runs at HEAD, the states read here come from before the explosion
            // changes the world; positions whose state is already method_26215 are skipped.
            if(blockState.method_26215()){continue;}
            tracker.addTimeLine(BlockRemoveTimeLine.BlockRemoveTimeLineFactory.INSTANCE.getBuilder()
                    .setWorld(WorldTypes.fromDimension(field_9187.method_8597()))
                    .setPosition(affectedBlock).build());
        }
        // The centre is recorded as removed whatever block is there; the double coordinates are
        // turned into a block position.
        tracker.addTimeLine(BlockRemoveTimeLine.BlockRemoveTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(field_9187.method_8597()))
                .setPosition(new class_2338(field_9195, field_9192, field_9189)).build());

        // The effect keeps the exact centre narrowed to floats, plus field_9190 as the radius.
        tracker.addTimeLine(ExplosionEffectTimeline.ExplosionEffectTimelineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(field_9187.method_8597()))
                .setPosition((float)field_9195, (float)field_9192, (float)field_9189).setRadius(field_9190).build());
    }
}
