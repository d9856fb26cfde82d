/*
 * Holds a player movement step as three short offsets plus short yaw and pitch, tagged with a
 * world, and writes it as ten bytes. Its factory's builder and single-argument getFromBytes both
 * throw, so the only decoding path is the overload taking a DeltaPositions. That overload reads
 * the five shorts, gets a world and a class_1160 position from the DeltaPositions using the
 * offsets, and returns a full PlayerPositionTimeLine rather than a delta timeline.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.WorldTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.server.MinecraftServer;

public class PlayerPositionDeltaTimeLine extends WorldTimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * Must hold at least three elements, since toBytes reads indices 0 to 2; further elements are
     * never written.
     */
    private final short[] delta;
    private final short yaw;
    private final short pitch;

    public PlayerPositionDeltaTimeLine(WorldTypes world, short[] delta, short yaw, short pitch) {
        super(TimeLineType.PLAYER_POSITION_DELTA, world);
        this.delta = delta;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    @Override
    public ByteBuffer toBytes() {
        // Layout is dx, dy, dz, yaw, pitch at two bytes each in ByteBuffer's default big-endian
        // order, 10 bytes in all; the two-argument getFromBytes reads them back in this same
        // order.
        return ByteBuffer.allocate(10)
                .putShort(this.delta[0])
                .putShort(this.delta[1])
                .putShort(this.delta[2])
                .putShort(this.yaw)
                .putShort(this.pitch);
    }

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public boolean isPlayerMovementTimeline() {
        return true;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    public static class PlayerPositionDeltaTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerPositionDeltaTimeLineFactory INSTANCE = new PlayerPositionDeltaTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Lists PLAYER_POSITION rather than PLAYER_POSITION_DELTA, matching that decoding
            // yields a PlayerPositionTimeLine.
            return new TimeLineType[]{ TimeLineType.PLAYER_POSITION };
        }

        @Override
        public TimeLineBuilder getBuilder() {
            // Always throws, because no builder exists for this type; the message names the
            // full-position type it is built from.
            throw new UnsupportedOperationException(TimeLineType.PLAYER_POSITION_DELTA
                    + " is built by the recorder from " + TimeLineType.PLAYER_POSITION);
        }

        @Override
        public PlayerPositionTimeLine getFromBytes(ByteBuffer buffer) {
            // Always throws, so callers must use the overload that takes a DeltaPositions.
            throw new UnsupportedOperationException(TimeLineType.PLAYER_POSITION_DELTA
                    + " needs the running position to decode");
        }

        @Override
        public PlayerPositionTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions previous) {
            short dx = buffer.getShort();
            short dy = buffer.getShort();
            short dz = buffer.getShort();
            short yaw = buffer.getShort();
            short pitch = buffer.getShort();
            // The same constant is passed to both getWorld and decode, so the world and the
            // position are looked up with the same argument.
            WorldTypes world = previous.getWorld(-2147483647);
            class_1160 pos = previous.decode(-2147483647, world, dx, dy, dz);
            // Yaw and pitch pass through unchanged; only the position is rebuilt from the offsets.
            return new PlayerPositionTimeLine(world, pos, yaw, pitch);
        }
    }
}
