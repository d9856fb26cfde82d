/*
 * Keeps per-entity movement state keyed by network id and turns it into replay timelines each time
 * sample runs. Callers register ids through track, and must repeat that within 250 ms or sample
 * drops the entry. Network position updates reach onPositionReceived, which stores a pending pose
 * for entities that isReceived accepts. sample takes either that pending pose, limited to one
 * record per type interval, or the entity's current position. Track.movement compares the pose
 * with the last emitted values and returns a combined, position-only or look-only timeline, or
 * none.
 */
package com.pelbebex.client.anticheat.replay.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveLookTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveTimeLine;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1672;
import net.minecraft.class_1688;
import net.minecraft.class_1690;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;

/**
 * Records the movement of tracked entities into the replay, skipping samples that did not change.
 */
public final class ClientEntityRecorder {

    /**
     * Keyed by network id; the concurrent map's iterator is weakly consistent, so entries added or
     * removed while sample walks it do not make it throw.
     */
    private final Map<Integer, Track> tracks = new ConcurrentHashMap<>();

    /**
     * The first call creates the state; later calls keep the pending and emitted values and
     * overwrite only the replay id and the refresh time, and that refresh time keeps the entry
     * past sample's 250 ms check.
     */
    public void track(int networkId, int replayId) {
        Track track = tracks.computeIfAbsent(networkId, id -> new Track());
        track.replayId = replayId;
        track.refreshedAt = System.currentTimeMillis();
    }

    public void untrack(int networkId) {
        tracks.remove(networkId);
    }

    /**
     * Returns false for an untracked id; a ghosted entry lets sample fall back to the server-side
     * entity when the client world has none.
     */
    public boolean markGhosted(int networkId) {
        Track track = tracks.get(networkId);
        if (track == null) {
            return false;
        }

        track.ghosted = true;
        return true;
    }

    /**
     * Has no effect on untracked ids; the flag is cleared by the next received update that sample
     * records.
     */
    public void forceSync(int networkId) {
        Track track = tracks.get(networkId);
        if (track != null) {
            track.forceSync = true;
        }
    }

    public void reset() {
        tracks.clear();
    }

    /**
     * Ignored for entities isReceived rejects and for untracked ids. Values are narrowed to float
     * and held until sample decides enough ticks have passed, so several updates between samples
     * collapse into the latest pose.
     */
    public void onPositionReceived(class_1297 entity, double x, double y, double z, float yaw, float pitch, boolean rotationOnly) {
        if (!isReceived(entity)) {
            return;
        }

        Track track = tracks.get(entity.method_5628());
        if (track == null) {
            return;
        }

        // A rotation-only update keeps the position that is already pending.
        if (!rotationOnly || !track.hasPending) {
            track.pendingX = (float) x;
            track.pendingY = (float) y;
            track.pendingZ = (float) z;
        }

        track.pendingYaw = yaw;
        track.pendingPitch = pitch;
        track.hasPending = true;
    }

    /**
     * Each call visits every track once: it removes stale entries, resolves the entity, chooses a
     * pose and passes any resulting timeline to the tracker; tick is used only for the per-type
     * rate limit.
     */
    public void sample(PersonalPlayerTracker tracker, class_638 world, int tick) {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<Integer, Track>> iterator = tracks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Track> entry = iterator.next();
            Track track = entry.getValue();
            // An entry not refreshed through track for over 250 ms is removed, e.g. refreshedAt
            // 1000 and now 1251; a later track call starts a fresh Track with no emitted history.
            if (now - track.refreshedAt > 250) {
                iterator.remove();
                continue;
            }

            class_1297 entity = world.method_8469(entry.getKey());
            // && binds tighter than ||, so the server is queried for a missing ghosted entity, or
            // for any class_1672 entity even when the client has one; if the server has no match,
            // the client entity is kept.
            if (entity == null && track.ghosted || entity instanceof class_1672) {
                class_1297 server = serverEntity(world, entry.getKey());
                if (server != null) {
                    entity = server;
                }
            }

            // The entry is kept and retried on later calls until the 250 ms expiry removes it.
            if (entity == null) {
                continue;
            }

            TimeLine<?> timeLine;
            if (isReceived(entity)) {
                // Record received updates no more often than the entity type's tracking interval.
                int rate = Math.max(1, entity.method_5864().method_18388());
                // Skips when nothing arrived since the last record, or when fewer than rate ticks
                // have passed and forceSync is unset; e.g. with rate 3 and last record at tick 10,
                // ticks 11 and 12 wait and tick 13 records.
                if (!track.hasPending || (!track.forceSync && tick - track.lastRecordedTick < rate)) {
                    continue;
                }

                // Clearing hasPending stops the same update from being recorded twice; received
                // poses always count rotation.
                track.hasPending = false;
                track.forceSync = false;
                track.lastRecordedTick = tick;
                timeLine = track.movement(entity, new class_1160(track.pendingX, track.pendingY, track.pendingZ), track.pendingYaw, track.pendingPitch, true);
            } else {
                // Here only the vehicle types count rotation; other entities record position
                // changes alone, with angles snapped before conversion.
                boolean rotates = isVehicle(entity);
                class_1160 pos = new class_1160((float) entity.method_23317(), (float) entity.method_23318(), (float) entity.method_23321());
                timeLine = track.movement(entity, pos, snapToTrackerAngle(entity.field_6031), snapToTrackerAngle(entity.field_5965), rotates);
            }

            if (timeLine != null) {
                tracker.addTimeLine(timeLine);
            }
        }
    }

    /**
     * Returns null when the client has no server instance or the server has no world for this
     * dimension; the same network id is looked up on the server world.
     */
    private static class_1297 serverEntity(class_638 world, int networkId) {
        MinecraftServer server = class_310.method_1551().method_1576();
        class_3218 serverWorld = server == null ? null : server.method_3847(world.method_27983());
        return serverWorld == null ? null : serverWorld.method_8469(networkId);
    }

    /**
     * True for class_1309 entities, and for the vehicle types when method_5787 is false; these
     * take their pose from onPositionReceived, not from reading the entity in sample.
     */
    private static boolean isReceived(class_1297 entity) {
        return entity instanceof class_1309 || (isVehicle(entity) && !entity.method_5787());
    }

    private static boolean isVehicle(class_1297 entity) {
        return entity instanceof class_1690 || entity instanceof class_1688;
    }

    /**
     * Rounds an angle down to the nearest 1/256 of a full turn.
     */
    private static float snapToTrackerAngle(float degrees) {
        // Example: 100 degrees gives 100 * 256 / 360 = 71.11, floored to 71, then 71 * 360 / 256 =
        // 99.84375 degrees.
        return class_3532.method_15375(degrees * 256.0F / 360.0F) * 360.0F / 256.0F;
    }

    /**
     * Holds what the last received update carried in the pending fields and what was last written
     * to the replay in the emitted fields, which movement compares against.
     */
    private static final class Track {
        private volatile int replayId;
        private volatile long refreshedAt;

        // Records the next pending update regardless of the tick interval.
        private volatile boolean forceSync = false;

        // Without a client-side entity, the server-side one is read instead.
        private volatile boolean ghosted = false;

        private boolean hasPending = false;
        private float pendingX, pendingY, pendingZ;
        private float pendingYaw, pendingPitch;

        /**
         * Starts at half of Integer.MIN_VALUE so the first tick - lastRecordedTick is large
         * without overflowing; with Integer.MIN_VALUE, tick 0 would wrap to a negative difference
         * and wait.
         */
        private int lastRecordedTick = Integer.MIN_VALUE / 2;
        private boolean hasEmitted = false;
        private float emittedX, emittedY, emittedZ;
        private short emittedYaw, emittedPitch;

        /**
         * Returns null when neither position nor rotation changed. Rotation is compared in
         * RotationTimeLine's converted short units, so changes smaller than one unit are ignored,
         * while the builders get the raw float angles; with hasRotation false, only position-only
         * timelines can result.
         */
        private TimeLine<?> movement(class_1297 entity, class_1160 position, float yaw, float pitch, boolean hasRotation) {
            short tikYaw = RotationTimeLine.convertRotation(yaw);
            short tikPitch = RotationTimeLine.convertRotation(pitch);

            boolean hasMoved = isMoved(position, hasRotation);
            boolean rotationChanged = hasRotation && (!hasEmitted || tikYaw != emittedYaw || tikPitch != emittedPitch);
            if (!hasMoved && !rotationChanged) {
                return null;
            }

            WorldTypes type = WorldTypes.fromDimension(entity.field_6002.method_8597());
            TimeLine<?> timeLine;
            if (hasMoved && rotationChanged) {
                timeLine = EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE
                        .getBuilder()
                        .setWorld(type)
                        .setPosition(position)
                        .setYaw(yaw)
                        .setPitch(pitch)
                        .setEntityId(replayId)
                        .build();
            } else if (hasMoved) {
                timeLine = EntityMovePosTimeLine.EntityMovePosTimeLineFactory.INSTANCE
                        .getBuilder()
                        .setWorld(type)
                        .setPosition(position)
                        .setEntityId(replayId)
                        .build();
            } else {
                timeLine = EntityMoveLookTimeLine.EntityMoveLookTimeLineFactory.INSTANCE
                        .getBuilder()
                        .setWorld(type)
                        .setYaw(yaw)
                        .setPitch(pitch)
                        .setEntityId(replayId)
                        .build();
            }

            // Only the parts that changed are stored, so an unchanged position keeps comparing
            // against the last recorded one.
            hasEmitted = true;
            if (hasMoved) {
                emittedX = position.method_4943();
                emittedY = position.method_4945();
                emittedZ = position.method_4947();
            }

            if (rotationChanged) {
                emittedYaw = tikYaw;
                emittedPitch = tikPitch;
            }

            return timeLine;
        }

        /**
         * The first call always counts as moved. When hasPitch is false, any exact coordinate
         * difference counts; otherwise the squared distance must reach the threshold, e.g. a 0.002
         * shift on one axis squares to 4e-6 and is ignored, while 0.003 squares to 9e-6 and is
         * recorded.
         */
        private boolean isMoved(class_1160 pos, boolean hasPitch) {
            final double MIN_TRACKED_MOVE_SQUARED = 7.62939453125e-06;

            if (!hasEmitted) {
                return true;
            }

            if (!hasPitch) {
                return pos.method_4943() != emittedX || pos.method_4945() != emittedY || pos.method_4947() != emittedZ;
            }

            double dx = pos.method_4943() - emittedX, dy = pos.method_4945() - emittedY, dz = pos.method_4947() - emittedZ;
            return dx * dx + dy * dy + dz * dz >= MIN_TRACKED_MOVE_SQUARED;
        }
    }
}
