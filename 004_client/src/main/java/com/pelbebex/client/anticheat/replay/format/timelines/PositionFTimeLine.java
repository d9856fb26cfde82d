/*
 * Abstract world timeline that carries a float class_1160 position and appends its three
 * components to the superclass bytes when serialized. The getters read the stored class_1160
 * through its own accessors, and getPosition builds a new class_243 from it on each call.
 */
package com.pelbebex.client.anticheat.replay.format.timelines;

import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.Identifier;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.class_243;

public abstract class PositionFTimeLine<T extends Identifier> extends WorldTimeLine<T> {
    private final class_1160 position;

    protected PositionFTimeLine(TimeLineType type, WorldTypes world, class_1160 position) {
        super(type, world);
        this.position = position;
    }

    public float getX() {
        return position.method_4943();
    }

    public float getY() {
        return position.method_4945();
    }

    public float getZ() {
        return position.method_4947();
    }

    public class_243 getPosition() {
        return new class_243(position);
    }

    @Override
    public ByteBuffer toBytes() {
        // Rewinding moves the superclass buffer back to index 0 so that put copies it from the
        // start; the returned buffer is left positioned after the last float, not flipped.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // Size is the superclass buffer's capacity plus 12 bytes, for three 4-byte floats written
        // x, y, z.
        return ByteBuffer.allocate(superBuffer.capacity()+3*4)
                .put(superBuffer)
                .putFloat(position.method_4943())
                .putFloat(position.method_4945())
                .putFloat(position.method_4947());
    }
}
