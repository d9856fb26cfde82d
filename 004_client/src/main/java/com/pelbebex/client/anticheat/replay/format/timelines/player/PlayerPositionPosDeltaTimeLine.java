/*
 * Holds a player position step as three short offsets tagged with a world, with no rotation, and
 * writes it as six bytes. Its factory's builder and single-argument getFromBytes both throw, so
 * the only decoding path is the overload taking a DeltaPositions. That overload reads the three
 * shorts, gets a world and a class_1160 position from the DeltaPositions using them, and returns a
 * full PlayerPositionPosTimeLine rather than a delta timeline.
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

public class PlayerPositionPosDeltaTimeLine extends WorldTimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * Must hold at least three elements, since toBytes reads indices 0 to 2; further elements are
     * never written.
     */
    private final short[] delta;

    public PlayerPositionPosDeltaTimeLine(WorldTypes world, short[] delta) {
        super(TimeLineType.PLAYER_POSITION_POS_DELTA, world);
        this.delta = delta;
    }

    @Override
    public ByteBuffer toBytes() {
        // Layout is dx, dy, dz at two bytes each in big-endian order, 6 bytes in all, which the
        // two-argument getFromBytes reads back in the same order.
        return ByteBuffer.allocate(6)
                .putShort(this.delta[0])
                .putShort(this.delta[1])
                .putShort(this.delta[2]);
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

    public static class PlayerPositionPosDeltaTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerPositionPosDeltaTimeLineFactory INSTANCE = new PlayerPositionPosDeltaTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Lists PLAYER_POSITION_POS, the full-position type that decoding returns, not this
            // delta type.
            return new TimeLineType[]{ TimeLineType.PLAYER_POSITION_POS };
        }

        @Override
        public TimeLineBuilder getBuilder() {
            // Always throws, because no builder exists for this type; the message names the
            // full-position type it is built from.
            throw new UnsupportedOperationException(TimeLineType.PLAYER_POSITION_POS_DELTA
                    + " is built by the recorder from " + TimeLineType.PLAYER_POSITION_POS);
        }

        @Override
        public PlayerPositionPosTimeLine getFromBytes(ByteBuffer buffer) {
            // Always throws, so callers must use the overload that takes a DeltaPositions.
            throw new UnsupportedOperationException(TimeLineType.PLAYER_POSITION_POS_DELTA
                    + " needs the running position to decode");
        }

        @Override
        public PlayerPositionPosTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions previous) {
            short dx = buffer.getShort();
            short dy = buffer.getShort();
            short dz = buffer.getShort();
            // The same constant goes to both getWorld and decode, so the world and the position
            // are looked up with the same argument.
            WorldTypes world = previous.getWorld(-2147483647);
            class_1160 pos = previous.decode(-2147483647, world, dx, dy, dz);
            // Only the world and the rebuilt position are kept; this form carries no rotation to
            // pass on.
            return new PlayerPositionPosTimeLine(world, pos);
        }
    }
}
