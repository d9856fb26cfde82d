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
 * A timeline of when the position of an entity moves, with the position encoded as deltas relative to the
 * last position of that same entity. Built by the recorder from {@link EntityMoveTimeLine} data, and decoded
 * back into an {@link EntityMoveTimeLine} with the deltas resolved to a position.
 */
public class EntityMoveDeltaTimeLine extends WorldTimeLine<WorldUUIDIdentifier> {

    /**
     * Each delta is kept as a short, so the recorder can use this type only when every axis change
     * fits in -32768..32767.
     */
    private final short deltaX, deltaY, deltaZ;
    private final short yaw, pitch;
    private final int entityId;

    /**
     * @param deltaRawPos the deltas relative to the previous position of this entity
     */
    public EntityMoveDeltaTimeLine(WorldTypes world, short[] deltaRawPos, short yaw, short pitch, int entityId) {
        super(TimeLineType.ENTITY_MOVE_DELTA, world);

        // deltaRawPos needs at least three values in x, y, z order. Extra values are ignored, and
        // fewer throw ArrayIndexOutOfBoundsException.
        this.deltaX = deltaRawPos[0];
        this.deltaY = deltaRawPos[1];
        this.deltaZ = deltaRawPos[2];
        this.yaw = yaw;
        this.pitch = pitch;
        this.entityId = entityId;
    }

    @Override
    public ByteBuffer toBytes() {
        // Rewound so the put below copies the parent's bytes from position zero, not from where
        // its writes left off.
        ByteBuffer buffer = ((ByteBuffer) super.toBytes().rewind());
        // The fields are written here in the same order getFromBytes reads them. Changing only one
        // side shifts every later field.
        return ByteBuffer.allocate(buffer.remaining() + 14) // 3*Short, Short, Short, Int
                .put(buffer)
                .putShort(this.deltaX).putShort(this.deltaY).putShort(this.deltaZ)
                .putShort(this.yaw).putShort(this.pitch)
                .putInt(this.entityId);
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        return new WorldUUIDIdentifier(this.getWorld(), EntityTimeLine.getEntityUUIDById(this.entityId));
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Decoded into an EntityMoveTimeLine, which is what runs on playback
    }

    public static class EntityMoveDeltaTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {

        public static final EntityMoveDeltaTimeLineFactory INSTANCE = new EntityMoveDeltaTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[]{TimeLineType.ENTITY_MOVE};
        }

        @Override
        public TimeLineBuilder getBuilder() {
            throw new UnsupportedOperationException(String.format(
                    "%s is built by the recorder from %s", TimeLineType.ENTITY_MOVE_DELTA, TimeLineType.ENTITY_MOVE));
        }

        @Override
        public EntityMoveTimeLine getFromBytes(ByteBuffer buffer) {
            // Deltas alone cannot give a position, so callers must use the overload that takes
            // DeltaPositions.
            throw new UnsupportedOperationException(String.format(
                    "%s needs the running position to decode", TimeLineType.ENTITY_MOVE_DELTA));
        }

        @Override
        public EntityMoveTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions positions) {
            // The world is stored as a one-byte enum ordinal, so reordering WorldTypes changes how
            // existing recordings decode.
            WorldTypes world = WorldTypes.values()[buffer.get()];

            short deltaX = buffer.getShort();
            short deltaY = buffer.getShort();
            short deltaZ = buffer.getShort();

            short yaw = buffer.getShort();
            short pitch = buffer.getShort();
            int entityId = buffer.getInt();

            // Resolve the deltas against the running position of this entity
            class_1160 rawPos = positions.decode(entityId, world, deltaX, deltaY, deltaZ);

            return new EntityMoveTimeLine(world, rawPos, yaw, pitch, entityId);
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker reference, MinecraftServer server, WorldUUIDIdentifier identifier) {
            // Delegated so a delta record gets the same default handling as the move timeline it
            // decodes into.
            EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE.defaultExecute(reference, server, identifier);
        }
    }

}
