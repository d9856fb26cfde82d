/*
 * Compact form of an entity position-only move: three signed byte deltas and an int entity id,
 * seven bytes in all. The world is not written. On decode, the factory asks DeltaPositions for the
 * entity's world and running position and returns a regular EntityMovePosTimeLine, so readers must
 * use the two-argument getFromBytes. Default execution is delegated to the full position
 * timeline's factory.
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

public class EntityMovePosSmallDeltaTimeLine extends WorldTimeLine<WorldUUIDIdentifier> {

    /**
     * Only indices 0 to 2 are read by toBytes, so the array needs at least three elements.
     */
    private final byte[] delta;
    private final int entityId;

    public EntityMovePosSmallDeltaTimeLine(WorldTypes world, byte[] delta, int entityId) {
        super(TimeLineType.ENTITY_MOVE_POS_SMALL_DELTA, world);
        this.delta = delta;
        this.entityId = entityId;
    }

    /**
     * ByteBuffer writes big-endian by default, so deltas 1, -2, 0 with id 42 give the bytes 01 FE
     * 00 00 00 00 2A.
     */
    @Override
    public ByteBuffer toBytes() {
        // 3 byte position deltas + 4 byte entity id
        return ByteBuffer.allocate(7)
                .put(delta[0]).put(delta[1]).put(delta[2])
                .putInt(entityId);
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        // The UUID is looked up from the numeric id on every call, so the result depends on what
        // EntityTimeLine maps that id to at that moment.
        return new WorldUUIDIdentifier(getWorld(), EntityTimeLine.getEntityUUIDById(entityId));
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker opponent, MinecraftServer server, boolean silence) {
    }

    public static class EntityMovePosSmallDeltaTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {

        public static final EntityMovePosSmallDeltaTimeLineFactory INSTANCE = new EntityMovePosSmallDeltaTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Returns a fresh one-element array naming ENTITY_MOVE_POS, the type that decoded
            // records become.
            return new TimeLineType[]{TimeLineType.ENTITY_MOVE_POS};
        }

        @Override
        public TimeLineBuilder getBuilder() {
            throw new UnsupportedOperationException(
                    TimeLineType.ENTITY_MOVE_POS_SMALL_DELTA + " is built by the recorder from "
                            + TimeLineType.ENTITY_MOVE_POS);
        }

        @Override
        public EntityMovePosTimeLine getFromBytes(ByteBuffer buffer) {
            throw new UnsupportedOperationException(
                    TimeLineType.ENTITY_MOVE_POS_SMALL_DELTA + " needs the running position to decode");
        }

        @Override
        public EntityMovePosTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            // read in the data as they are laid out in toBytes above
            byte dx = buffer.get();
            byte dy = buffer.get();
            byte dz = buffer.get();
            int entityId = buffer.getInt();
            // The world is not among the seven bytes, so it comes from the running state that
            // DeltaPositions keeps for this entity id.
            WorldTypes world = deltas.getWorld(entityId);

            // decodeSmall combines the three deltas with the entity's running position held in
            // deltas, and the result becomes the full timeline's position.
            class_1160 vec = deltas.decodeSmall(entityId, dx, dy, dz);

            return new EntityMovePosTimeLine(world, vec, entityId);
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker opponent, MinecraftServer server, WorldUUIDIdentifier identifier) {
            EntityMovePosTimeLine.EntityMovePosTimeLineFactory.INSTANCE.defaultExecute(opponent, server, identifier);
        }
    }
}
