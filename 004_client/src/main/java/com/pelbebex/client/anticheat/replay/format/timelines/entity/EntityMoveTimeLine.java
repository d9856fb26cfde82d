/*
 * Records a combined move and turn of one entity, with the rotation kept as shorts. The float
 * constructor converts angles once through RotationTimeLine, and runTimeLine converts them back
 * with convertValue before setting the tracked entity's position. toBytes appends the yaw and
 * pitch after EntityTimeLine's fields. The delta-aware factory read also stores the absolute
 * position so that later deltas resolve against it. The factory owns the inverted types and
 * default reset used by the position-only and look-only move entries.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.class_243;
import net.minecraft.server.MinecraftServer;

/**
 * An entity moved and turned. Layout: the entity fields, then yaw and pitch as rotation shorts.
 * The recorder writes it as a delta type when the previous position of the entity is known.
 */
public class EntityMoveTimeLine extends EntityTimeLine {
    /**
     * These are the converted rotation shorts, exactly as they are serialized.
     */
    private final short yaw;
    private final short pitch;

    public EntityMoveTimeLine(WorldTypes world, class_1160 position, short yaw, short pitch, int entityId) {
        super(TimeLineType.ENTITY_MOVE, world, position, entityId);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * The float angles are converted here, so the instance only ever holds the short form.
     */
    public EntityMoveTimeLine(WorldTypes world, class_1160 position, float yaw, float pitch, int entityId) {
        this(world, position, RotationTimeLine.convertRotation(yaw), RotationTimeLine.convertRotation(pitch), entityId);
    }

    /**
     * The unconverted short is returned, as it would be written to bytes.
     */
    public short getRawYaw() {
        return this.yaw;
    }

    public short getRawPitch() {
        return this.pitch;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // An untracked entity is skipped.
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(getEntityUUID());
        if (entityTracker != null) {
            // convertValue turns the stored shorts back into the float angles that setPos takes.
            entityTracker.setPos(getX(), getY(), getZ(), RotationTimeLine.convertValue(yaw), RotationTimeLine.convertValue(pitch));
        }
    }

    @Override
    public ByteBuffer toBytes() {
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The 4 extra bytes are two shorts, yaw then pitch, after the parent's world, position and
        // id.
        return ByteBuffer.allocate(superBuffer.remaining() + 4)
                .put(superBuffer)
                .putShort(this.yaw)
                .putShort(this.pitch);
    }

    public static class EntityMoveTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {
        public static final EntityMoveTimeLineFactory INSTANCE = new EntityMoveTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // All three move kinds are listed. The look-only and position-only factories return
            // this same list.
            return new TimeLineType[]{TimeLineType.ENTITY_MOVE, TimeLineType.ENTITY_MOVE_POS, TimeLineType.ENTITY_MOVE_LOOK};
        }

        @Override
        public EntityMoveTimeLineBuilder getBuilder() {
            return new EntityMoveTimeLineBuilder();
        }

        @Override
        public EntityMoveTimeLine getFromBytes(ByteBuffer buffer) {
            // Read in the order toBytes writes: world, position, entity id, yaw, pitch.
            WorldTypes world = WorldTypes.values()[buffer.get()];
            class_1160 position = new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            int entityId = buffer.getInt();
            short yaw = buffer.getShort();
            short pitch = buffer.getShort();
            return new EntityMoveTimeLine(world, position, yaw, pitch, entityId);
        }

        @Override
        public EntityMoveTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            // A full entry resets the running position, so later deltas of this entity resolve
            // against it.
            EntityMoveTimeLine result = getFromBytes(buffer);
            deltas.store(result.getEntityId(), result.getWorld(), result.getX(), result.getY(), result.getZ());
            return result;
        }

        /**
         * Before its first move the entity goes back to where it spawned.
         */
        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(param.getUUID());
            // The comparison is by identity, so the early return happens only when getSpawnPos
            // returns that very constant instance.
            if (entityTracker == null || entityTracker.getSpawnPos() == class_243.field_1353) return;
            class_243 spawn = entityTracker.getSpawnPos();
            // Only the position is restored; the entity keeps the rotation the tracker already
            // has.
            entityTracker.setPos(spawn.field_1352, spawn.field_1351, spawn.field_1350, entityTracker.getYaw(), entityTracker.getPitch());
        }
    }

    public static class EntityMoveTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private class_1160 position;
        private float yaw;
        private float pitch;
        private int entityId;

        public EntityMoveTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public EntityMoveTimeLineBuilder setPosition(class_1160 position) {
            this.position = position;
            return this;
        }

        public EntityMoveTimeLineBuilder setYaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public EntityMoveTimeLineBuilder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public EntityMoveTimeLineBuilder setEntityId(int entityId) {
            this.entityId = entityId;
            return this;
        }

        @Override
        public EntityMoveTimeLine build() {
            // The float constructor is chosen here, so rotation conversion happens at build time.
            return new EntityMoveTimeLine(world, position, yaw, pitch, entityId);
        }
    }
}
