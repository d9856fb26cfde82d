/*
 * Stores Ender Dragon moves in the End as ten bytes of signed shorts: three position deltas, then
 * yaw and pitch. toBytes writes these entries, but the factory cannot build them and cannot decode
 * them on their own, because getBuilder throws. Only the getFromBytes overload that takes a
 * DeltaPositions turns the deltas into an absolute position. That overload returns a
 * DragonPositionTimeLine instead of this class.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.server.MinecraftServer;

/**
 * Ender Dragon yaw/pitch and its position as position deltas to the previous Ender Dragon move.
 */
public class DragonMoveDeltaTimeLine extends TimeLine<EmptyIdentifier> {

    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final short deltaX;
    private final short deltaY;
    private final short deltaZ;
    private final short yaw;
    private final short pitch;

    /**
     * The array must hold at least three elements, read as X, Y and Z in that order.
     */
    public DragonMoveDeltaTimeLine(short[] delta, short yaw, short pitch) {
        super(TimeLineType.DRAGON_MOVE_DELTA);
        this.deltaX = delta[0];
        this.deltaY = delta[1];
        this.deltaZ = delta[2];
        this.yaw = yaw;
        this.pitch = pitch;
    }

    @Override
    public ByteBuffer toBytes() {
        // Five shorts are written in the order X, Y, Z, yaw, pitch, and the decoder reads them
        // back in the same order.
        return ByteBuffer.allocate(10)
                .putShort(this.deltaX)
                .putShort(this.deltaY)
                .putShort(this.deltaZ)
                .putShort(this.yaw)
                .putShort(this.pitch);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker opponentPlayerTracker, MinecraftServer server, boolean silence) {}

    @Override
    public EmptyIdentifier getIdentifier() { return EMPTY; }

    public static class DragonMoveDeltaTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonMoveDeltaTimeLineFactory INSTANCE = new DragonMoveDeltaTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() { return new TimeLineType[0]; }

        @Override
        public TimeLineBuilder getBuilder() {
            throw new UnsupportedOperationException(TimeLineType.DRAGON_MOVE_DELTA + " is built by the recorder from "
                    + TimeLineType.DRAGON_MOVE);
        }

        @Override
        public DragonPositionTimeLine getFromBytes(ByteBuffer bb) {
            // Without a DeltaPositions the deltas cannot be turned into a position, so this
            // overload always throws.
            throw new UnsupportedOperationException(TimeLineType.DRAGON_MOVE_DELTA + " needs the running position to decode");
        }

        @Override
        public DragonPositionTimeLine getFromBytes(ByteBuffer bb, DeltaPositions deltas) {
            short deltaX = bb.getShort();
            short deltaY = bb.getShort();
            short deltaZ = bb.getShort();
            short yaw = bb.getShort();
            short pitch = bb.getShort();
            // deltas.decode receives the three deltas with WorldTypes.END and Integer.MIN_VALUE as
            // its first argument, and its result becomes the absolute position; yaw and pitch pass
            // through unchanged.
            class_1160 position = deltas.decode(Integer.MIN_VALUE, WorldTypes.END, deltaX, deltaY, deltaZ);
            return new DragonPositionTimeLine(position, yaw, pitch);
        }
    }
}
