package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.WorldTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.server.MinecraftServer;

/**
 * A timeline of when the position of an entity (position only, without rotation) moves, with the
 * position encoded as deltas relative to the last position of that same entity. Built by the recorder from
 * {@link EntityMovePosTimeLine} data, and decoded back into an {@link EntityMovePosTimeLine} with the deltas
 * resolved to a position.
 */
public class EntityMovePosDeltaTimeLine extends WorldTimeLine<WorldUUIDIdentifier> {

    /**
     * Each delta is a short, so every axis change must fit in -32768..32767 for the recorder to
     * use this type.
     */
    private final short deltaX, deltaY, deltaZ;
    private final int entityId;

    /**
     * @param deltaRawPos the deltas relative to the previous position of this entity
     */
    public EntityMovePosDeltaTimeLine(WorldTypes world, short[] deltaRawPos, int entityId) {
        super(TimeLineType.ENTITY_MOVE_POS_DELTA, world);

        // Only the first three entries of deltaRawPos are read, as x, y, z. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        this.deltaX = deltaRawPos[0];
        this.deltaY = deltaRawPos[1];
        this.deltaZ = deltaRawPos[2];
        this.entityId = entityId;
    }

    @Override
    public ByteBuffer toBytes() {
        // Rewound so the whole parent encoding is copied from the start.
        ByteBuffer buffer = ((ByteBuffer) super.toBytes().rewind());
        // Ten bytes follow the parent encoding: three shorts and an int, with no yaw or pitch.
        // getFromBytes must read them in this order.
        return ByteBuffer.allocate(buffer.remaining() + 10) // 3*Short, Int
                .put(buffer)
                .putShort(this.deltaX).putShort(this.deltaY).putShort(this.deltaZ)
                .putInt(this.entityId);
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        return new WorldUUIDIdentifier(this.getWorld(), EntityTimeLine.getEntityUUIDById(this.entityId));
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Decoded into an EntityMovePosTimeLine, which is what runs on playback
    }

    public static class EntityMovePosDeltaTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {

        public static final EntityMovePosDeltaTimeLineFactory INSTANCE = new EntityMovePosDeltaTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[]{TimeLineType.ENTITY_MOVE_POS};
        }

        @Override
        public TimeLineBuilder getBuilder() {
            throw new UnsupportedOperationException(String.format(
                    "%s is built by the recorder from %s", TimeLineType.ENTITY_MOVE_POS_DELTA, TimeLineType.ENTITY_MOVE_POS));
        }

        @Override
        public EntityMovePosTimeLine getFromBytes(ByteBuffer buffer) {
            // This type cannot be decoded without the running position, so only the DeltaPositions
            // overload works.
            throw new UnsupportedOperationException(String.format(
                    "%s needs the running position to decode", TimeLineType.ENTITY_MOVE_POS_DELTA));
        }

        @Override
        public EntityMovePosTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions positions) {
            // The world byte is a WorldTypes ordinal, so the enum order is part of the stored
            // format.
            WorldTypes world = WorldTypes.values()[buffer.get()];

            short deltaX = buffer.getShort();
            short deltaY = buffer.getShort();
            short deltaZ = buffer.getShort();

            // The entity id comes straight after the deltas here. The rotation variant puts yaw
            // and pitch between them.
            int entityId = buffer.getInt();

            // Resolve the deltas against the running position of this entity
            class_1160 rawPos = positions.decode(entityId, world, deltaX, deltaY, deltaZ);

            return new EntityMovePosTimeLine(world, rawPos, entityId);
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker reference, MinecraftServer server, WorldUUIDIdentifier identifier) {
            // Default handling is shared with EntityMovePosTimeLine, which is what this record
            // decodes into.
            EntityMovePosTimeLine.EntityMovePosTimeLineFactory.INSTANCE.defaultExecute(reference, server, identifier);
        }
    }

}
