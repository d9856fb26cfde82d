/*
 * Meant to be called repeatedly for one entity: while field_5988 is unset it refreshes the
 * entity's tracking entry. Once field_5988 is set, it untracks the entity and writes one removal
 * timeline, and removeRecorded makes later calls add nothing.
 */
package com.pelbebex.client.anticheat.replay.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;

import net.minecraft.class_1297;

/** Keeps an entity tracked while it exists and records its removal once. */
public final class PositionRecorder {

    private boolean removeRecorded = false;

    public void track(PersonalPlayerTracker recorder, class_1297 entity) {
        if (entity.field_5988) {
            this.recordRemoval(recorder, entity);
        } else {
            // Each call renews the 250 ms window that ClientEntityRecorder.sample checks.
            recorder.getClientEntities().track(entity.method_5628(), entity.method_5628());
        }
    }

    private void recordRemoval(PersonalPlayerTracker recorder, class_1297 entity) {
        if (this.removeRecorded) {
            return;
        }

        this.removeRecorded = true;
        recorder.getClientEntities().untrack(entity.method_5628());
        recorder.addTimeLine(EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE
                .getBuilder()
                .setWorld(WorldTypes.fromDimension(entity.field_6002.method_8597()))
                .setEntityId(entity.method_5628())
                .setDeath(false)
                .build());
    }

}
