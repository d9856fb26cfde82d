/*
 * Records a rotation-only change of one entity and replays it by turning the tracked entity in
 * place. The builder collects float yaw and pitch and converts them with RotationTimeLine's
 * convertRotation. The parent writes the world and the two rotation shorts; toBytes appends the
 * entity id, and the factory reads the fields back in that order. The factory borrows its inverted
 * types and its defaultExecute from EntityMoveTimeLine's factory, so all three move kinds share
 * one reset path.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.server.MinecraftServer;

/**
 * An entity turned without moving. Layout: world byte, yaw short, pitch short, entity id int.
 */
public class EntityMoveLookTimeLine extends RotationTimeLine<WorldUUIDIdentifier> {
    private final int entityId;

    /**
     * The constructor is protected, so instances come only from the builder or the factory.
     */
    protected EntityMoveLookTimeLine(WorldTypes world, short yaw, short pitch, int entityId) {
        super(TimeLineType.ENTITY_MOVE_LOOK, world, yaw, pitch);
        this.entityId = entityId;
    }

    /**
     * The UUID is derived from the id on every call rather than stored.
     */
    public UUID getEntityUUID() {
        return EntityTimeLine.getEntityUUIDById(entityId);
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        return new WorldUUIDIdentifier(getWorld(), getEntityUUID());
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // An entity without a tracker is skipped silently.
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(getEntityUUID());
        if (entityTracker != null) {
            class_243 pos = entityTracker.getPos();
            // The tracker's current position is passed back unchanged, so only the rotation moves.
            entityTracker.setPos(pos.field_1352, pos.field_1351, pos.field_1350, getYaw(), getPitch());
        }
    }

    @Override
    public ByteBuffer toBytes() {
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The 4 extra bytes are the entity id, which sits after the parent's world, yaw and pitch.
        return ByteBuffer.allocate(superBuffer.remaining() + 4)
                .put(superBuffer)
                .putInt(entityId);
    }

    public static class EntityMoveLookTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {
        public static final EntityMoveLookTimeLineFactory INSTANCE = new EntityMoveLookTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Look entries share ENTITY_MOVE's list, so the full, position-only and look-only
            // moves are all grouped together.
            return EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE.getInvertedTypes();
        }

        @Override
        public EntityMoveLookTimeLineBuilder getBuilder() {
            return new EntityMoveLookTimeLineBuilder();
        }

        @Override
        public EntityMoveLookTimeLine getFromBytes(ByteBuffer buffer) {
            // The reads follow the write order: world byte, two shorts, then the int id.
            return new EntityMoveLookTimeLine(WorldTypes.values()[buffer.get()], buffer.getShort(), buffer.getShort(), buffer.getInt());
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            // Resetting a look entry runs the same spawn-position restore as a full move.
            EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE.defaultExecute(tracker, server, param);
        }
    }

    public static class EntityMoveLookTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private float yaw;
        private float pitch;
        private int entityId;

        public EntityMoveLookTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public EntityMoveLookTimeLineBuilder setYaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public EntityMoveLookTimeLineBuilder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public EntityMoveLookTimeLineBuilder setEntityId(int entityId) {
            this.entityId = entityId;
            return this;
        }

        @Override
        public EntityMoveLookTimeLine build() {
            // The conversion to shorts happens only here. Any yaw or pitch left unset is converted
            // from 0.
            return new EntityMoveLookTimeLine(world, convertRotation(yaw), convertRotation(pitch), entityId);
        }
    }
}
