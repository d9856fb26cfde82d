/*
 * Records a block-progress timeline entry each time the stage setter of class_3191 is called with
 * a new stage while the replay tracker is active. The hook runs at the head of the setter, so the
 * shadowed field_13858 still holds the previous stage and field_13860 supplies the position for
 * the entry.
 */
package com.pelbebex.client.anticheat.mixin.replay.timeline;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockProgressTimeLine;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3191;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3191.class)
public class BlockBreakingInfoMixin {

    /**
     * Previous stage, read before the setter overwrites it, so repeated calls with the same stage
     * are dropped.
     */
    @Shadow private int field_13858;

    @Shadow
    @Final
    private class_2338 field_13860;

    /**
     * Runs at HEAD, so a call with stage 3 right after stage 3 is skipped and only 2 to 3 records.
     * Stages above 10 are dropped, but negative stages are not filtered here. The method_1576()
     * result must be non-null as well.
     */
    @Inject(method = "method_13987(I)V", at = @At("HEAD"))
    public void onSetStage(int stage, CallbackInfo ci) {
        // Stages above 10 and unchanged stages are not recorded
        if (
                stage > 10
                    || !PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false)
                    || class_310.method_1551().method_1576() == null
                    || stage == field_13858
        ) return;
        // get() only runs after isActive returned true, which the orElse(false) guard only allows
        // when a tracker exists. Stages that pass the guard are at most 10, so the byte cast keeps
        // their value.
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(
                BlockProgressTimeLine.BlockProgressTimeLineFactory.INSTANCE
                        .getBuilder()
                                .setWorld(WorldTypes.current())
                                .setPosition(field_13860)
                                .setProgress((byte) stage)
                                .build()
        );
    }

}
