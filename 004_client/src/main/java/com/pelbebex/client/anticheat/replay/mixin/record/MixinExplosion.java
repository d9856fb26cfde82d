/*
 * At HEAD of class_1927's method_8350, while a recording is active, appends entries to the
 * recording tracker. It writes one BlockRemoveTimeLine per distinct position in field_9188 whose
 * current block state fails method_26215, then one BlockRemoveTimeLine at the point (field_9195,
 * field_9192, field_9189), then an ExplosionEffectTimeline at that point with radius field_9190.
 * Block states are read as they are when method_8350 is entered, because the hook runs at HEAD.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.google.common.collect.Sets;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.ExplosionEffectTimeline;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1927.class)
public class MixinExplosion {

    /**
     * Shadowed world field: field_9236 gates recording, method_8320 supplies block states and
     * method_8597 selects the world type.
     */
    @Shadow @Final private net.minecraft.class_1937 field_9187;
    @Shadow @Final private List<net.minecraft.class_2338> field_9188;
    @Shadow @Final private net.minecraft.class_1927.class_4179 field_9184;
    @Shadow @Final private double field_9192;
    @Shadow @Final private double field_9195;
    @Shadow @Final private double field_9189;
    @Shadow @Final private float field_9190;

    @Inject(method = "method_8350", at = @At("HEAD"))
    public void onEndExplosion(boolean particles, CallbackInfo ci) {
        // Nothing is written when no recording runs, when the world's field_9236 is set, or when
        // field_9184 equals field_18685.
        if(!PersonalPlayerTracker.isRecording() || field_9187.field_9236 || this.field_9184 == net.minecraft.class_1927.class_4179.field_18685) return;
        PersonalPlayerTracker personalPlayerTracker = PersonalPlayerTracker.recording();
        // Copying into a HashSet gives each duplicate position one entry; entries follow the set's
        // iteration order, not the list's.
        for(net.minecraft.class_2338 blockPos : Sets.newHashSet(this.field_9188)) {
            net.minecraft.class_2680 blockState = field_9187.method_8320(blockPos);
            if(!blockState.method_26215()) {
                personalPlayerTracker.addTimeLine(BlockRemoveTimeLine.BlockRemoveTimeLineFactory.INSTANCE.getBuilder()
                        .setWorld(WorldTypes.fromDimension(this.field_9187.method_8597()))
                        .setPosition(blockPos)
                        .build());
            }
        }
        // The centre block removal is written whether or not any position above produced an entry.
        personalPlayerTracker.addTimeLine(BlockRemoveTimeLine.BlockRemoveTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(field_9187.method_8597()))
                .setPosition(new net.minecraft.class_2338(this.field_9195, this.field_9192, this.field_9189))
                .build());
        // The same three doubles, in the same order, are narrowed to float for the effect's
        // position.
        personalPlayerTracker.addTimeLine(ExplosionEffectTimeline.ExplosionEffectTimelineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(field_9187.method_8597()))
                .setPosition((float) this.field_9195, (float) this.field_9192, (float) this.field_9189)
                .setRadius(this.field_9190)
                .build());
    }

}
