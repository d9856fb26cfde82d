/*
 * Watches one entity per instance, once per server tick while recording, and adds it to the replay
 * when it comes within range of the local player in the same dimension. It removes the entity when
 * it leaves range or dimension. While the entity is in range, each tick refreshes its entry in the
 * shared ClientEntityRecorder, which keeps sample from expiring it, and records its mob state when
 * that changes. nearPlayer carries the in-range state between ticks, so add and remove timelines
 * are written only on transitions.
 */
package com.pelbebex.client.anticheat.replay.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.MobStateTimeLine;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class EntityMovementRecorder {

    private long lastTick = 0;
    private boolean nearPlayer = false;

    private boolean stateRecorded = false;
    private int emittedState;

    public boolean isTracking() {
        return this.nearPlayer;
    }

    public void tick(class_1297 entity) {
        if (!PersonalPlayerTracker.isRecording()) {
            return;
        }

        class_746 player = class_310.method_1551().field_1724;
        // If the entity's world gives no server, nothing is recorded.
        MinecraftServer server = entity.field_6002.method_8503();
        if (player == null || server == null || this.lastTick == server.method_3780()) {
            // Runs at most once per server tick.
            return;
        }

        this.lastTick = server.method_3780();

        PersonalPlayerTracker recorder = PersonalPlayerTracker.recording();
        WorldTypes type = WorldTypes.fromDimension(entity.field_6002.method_8597());
        if (player.field_6002.method_27983().equals(entity.field_6002.method_27983()) && recorder.isInRange(player, entity)) {
            if (!this.nearPlayer) {
                recorder.addTimeLine(EntityAddTimeLine.EntityAddTimeLineFactory.INSTANCE
                        .getBuilder()
                        .setWorld(type)
                        .setPosition(ClientUtils.vec3dToVector3f(entity.method_19538()))
                        .setYaw(entity.field_6031)
                        .setPitch(entity.field_5965)
                        .setEntityId(entity.method_5628())
                        .setData(entity)
                        .build());
            }

            // The network id also serves as the replay id, matching the entity id in the add
            // timeline.
            recorder.getClientEntities().track(entity.method_5628(), entity.method_5628());
            this.recordState(recorder, entity, type);
            this.nearPlayer = true;
        } else {
            if (this.nearPlayer) {
                recorder.getClientEntities().untrack(entity.method_5628());
                recorder.addTimeLine(EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE
                        .getBuilder()
                        .setWorld(type)
                        .setEntityId(entity.method_5628())
                        .setDeath(false)
                        .build());
            }

            this.nearPlayer = false;
            // Cleared so that coming back into range records the state again even if it did not
            // change.
            this.stateRecorded = false;
        }
    }

    /**
     * A result of Integer.MIN_VALUE from MobStateTimeLine.of writes nothing; otherwise a state is
     * written the first time after entering range and then only when it differs from the last one
     * written.
     */
    private void recordState(PersonalPlayerTracker recorder, class_1297 entity, WorldTypes type) {
        int state = MobStateTimeLine.of(entity);
        if (state != Integer.MIN_VALUE && (!this.stateRecorded || state != this.emittedState)) {
            this.stateRecorded = true;
            this.emittedState = state;
            recorder.addTimeLine(MobStateTimeLine.MobStateTimeLineFactory.INSTANCE
                    .getBuilder()
                    .setWorld(type)
                    .setEntityId(entity.method_5628())
                    .setState(state)
                    .build());
        }
    }

}
