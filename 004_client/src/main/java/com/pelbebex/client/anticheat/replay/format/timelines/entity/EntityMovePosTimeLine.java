/*
 * Records a position-only move of one entity, replayed by moving the tracked entity while keeping
 * its current rotation. There are no fields beyond EntityTimeLine's, so serialization is inherited
 * unchanged. The factory has two read paths: the plain one rebuilds the entry, and the delta-aware
 * one also stores the absolute position in DeltaPositions, so that later delta entries for the
 * same id resolve against it. Inverted types and the default reset are delegated to
 * EntityMoveTimeLine's factory.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.server.MinecraftServer;

/**
 * An entity moved without turning. Layout: the entity fields only.
 */
public class EntityMovePosTimeLine extends EntityTimeLine {

    /**
     * Unlike the other entity entries, this constructor is public.
     */
    public EntityMovePosTimeLine(WorldTypes world, class_1160 position, int entityId) {
        super(TimeLineType.ENTITY_MOVE_POS, world, position, entityId);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // An untracked entity is ignored.
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(getEntityUUID());
        if (entityTracker != null) {
            // The yaw and pitch are read back from the tracker, so a position-only entry never
            // changes rotation.
            entityTracker.setPos(getX(), getY(), getZ(), entityTracker.getYaw(), entityTracker.getPitch());
        }
    }

    public static class EntityMovePosTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {
        public static final EntityMovePosTimeLineFactory INSTANCE = new EntityMovePosTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE.getInvertedTypes();
        }

        @Override
        public EntityMovePosTimeLineBuilder getBuilder() {
            return new EntityMovePosTimeLineBuilder();
        }

        @Override
        public EntityMovePosTimeLine getFromBytes(ByteBuffer buffer) {
            // The reads mirror EntityTimeLine's layout: world byte, three floats, then the id.
            WorldTypes world = WorldTypes.values()[buffer.get()];
            class_1160 position = new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            return new EntityMovePosTimeLine(world, position, buffer.getInt());
        }

        @Override
        public EntityMovePosTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            // A full position entry becomes the new reference for this entity, so later deltas
            // build on it rather than on an older position.
            EntityMovePosTimeLine result = getFromBytes(buffer);
            deltas.store(result.getEntityId(), result.getWorld(), result.getX(), result.getY(), result.getZ());
            return result;
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            // The reset before the first move goes back to the spawn position, which is shared
            // with full moves.
            EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE.defaultExecute(tracker, server, param);
        }
    }

    public static class EntityMovePosTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private class_1160 position;
        private int entityId;

        public EntityMovePosTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public EntityMovePosTimeLineBuilder setPosition(class_1160 position) {
            this.position = position;
            return this;
        }

        public EntityMovePosTimeLineBuilder setEntityId(int entityId) {
            this.entityId = entityId;
            return this;
        }

        @Override
        public EntityMovePosTimeLine build() {
            // The position reference is passed along as given.
            return new EntityMovePosTimeLine(world, position, entityId);
        }
    }
}
