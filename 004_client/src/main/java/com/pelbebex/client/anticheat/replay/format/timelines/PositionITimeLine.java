/*
 * Abstract world timeline for an integer position packed in a long. The constructor keeps the raw
 * long for serialization and decodes it once with class_2338.method_10092 for the getters. toBytes
 * writes the superclass bytes and then that raw long, so the long round-trips unchanged.
 */
package com.pelbebex.client.anticheat.replay.format.timelines;

import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.Identifier;

import java.nio.ByteBuffer;

import net.minecraft.class_2338;

public abstract class PositionITimeLine<T extends Identifier> extends WorldTimeLine<T> {
    private final long rawPosition;
    private final class_2338 position;
    protected PositionITimeLine(TimeLineType type, WorldTypes world, long position) {
        super(type, world);
        rawPosition = position;
        this.position = class_2338.method_10092(position);
    }

    /**
     * These return doubles, but the values come from the decoded class_2338.
     */
    public double getX() {
        return getBlockPos().method_10263();
    }
    public double getY() {
        return getBlockPos().method_10264();
    }
    public double getZ() {
        return getBlockPos().method_10260();
    }

    public class_2338 getBlockPos() {
        return position;
    }

    @Override
    public ByteBuffer toBytes() {
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // After the rewind, remaining() is the superclass buffer's full length; 8 more bytes hold
        // the raw long.
        return ByteBuffer.allocate(superBuffer.remaining()+Long.BYTES)
                .put(superBuffer)
                .putLong(rawPosition);
    }
}
