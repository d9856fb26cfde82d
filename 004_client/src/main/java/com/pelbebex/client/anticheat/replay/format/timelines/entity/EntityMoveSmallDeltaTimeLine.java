/*
 * Compact form of an entity move that carries position and look angles: three signed byte position
 * deltas, one byte each for yaw and pitch, then an int entity id, nine bytes in all. Writing and
 * reading share that fixed order. Decoding needs the running state in DeltaPositions, which
 * supplies the entity's world and turns the deltas into a position, and it yields a regular
 * EntityMoveTimeLine. Default execution is passed to that full type's factory.
 */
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

public class EntityMoveSmallDeltaTimeLine extends WorldTimeLine<WorldUUIDIdentifier> {

    /**
     * Only the first three elements are written, so shorter arrays fail in toBytes.
     */
    private final byte[] delta;
    /**
     * Yaw and pitch are stored as single bytes, and the decoder turns them back into angles with
     * DeltaPositions.byteToAngle.
     */
    private final byte yaw;
    private final byte pitch;
    private final int entityId;

    public EntityMoveSmallDeltaTimeLine(WorldTypes world, byte[] delta, byte yaw, byte pitch, int entityId) {
        super(TimeLineType.ENTITY_MOVE_SMALL_DELTA, world);
        this.delta = delta;
        this.yaw = yaw;
        this.pitch = pitch;
        this.entityId = entityId;
    }

    /**
     * With deltas 0, 3, -1, yaw 64, pitch 0 and id 7, the buffer holds 00 03 FF 40 00 00 00 00 07
     * in big-endian order.
     */
    @Override
    public ByteBuffer toBytes() {
        // 3 byte position deltas + 2 byte angles + 4 byte entity id
        return ByteBuffer.allocate(9)
                .put(delta[0]).put(delta[1]).put(delta[2])
                .put(yaw).put(pitch)
                .putInt(entityId);
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        // The UUID is resolved from the numeric id on each call rather than stored.
        return new WorldUUIDIdentifier(getWorld(), EntityTimeLine.getEntityUUIDById(entityId));
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker opponent, MinecraftServer server, boolean silence) {
    }

    public static class EntityMoveSmallDeltaTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {

        public static final EntityMoveSmallDeltaTimeLineFactory INSTANCE = new EntityMoveSmallDeltaTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Returns a fresh one-element array naming ENTITY_MOVE, the type that decoded records
            // become.
            return new TimeLineType[]{TimeLineType.ENTITY_MOVE};
        }

        @Override
        public TimeLineBuilder getBuilder() {
            throw new UnsupportedOperationException(
                    TimeLineType.ENTITY_MOVE_SMALL_DELTA + " is built by the recorder from "
                            + TimeLineType.ENTITY_MOVE);
        }

        @Override
        public EntityMoveTimeLine getFromBytes(ByteBuffer buffer) {
            // Rejected because the world and the absolute position can only be recovered through
            // DeltaPositions.
            throw new UnsupportedOperationException(
                    TimeLineType.ENTITY_MOVE_SMALL_DELTA + " needs the running position to decode");
        }

        @Override
        public EntityMoveTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            // read in the data as they are laid out in toBytes above
            byte dx = buffer.get();
            byte dy = buffer.get();
            byte dz = buffer.get();
            byte yaw = buffer.get();
            byte pitch = buffer.get();
            int entityId = buffer.getInt();
            // The world is absent from the nine bytes and comes from the running state for this
            // entity id.
            WorldTypes world = deltas.getWorld(entityId);

            class_1160 vec = deltas.decodeSmall(entityId, dx, dy, dz);

            // Angles are widened back from bytes here, while decodeSmall has already resolved the
            // deltas against the running position.
            return new EntityMoveTimeLine(world, vec, DeltaPositions.byteToAngle(yaw), DeltaPositions.byteToAngle(pitch), entityId);
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker opponent, MinecraftServer server, WorldUUIDIdentifier identifier) {
            EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE.defaultExecute(opponent, server, identifier);
        }
    }
}
