/*
 * Base for world entries that also carry a facing, packing yaw and pitch into one short each and
 * appending them after the world payload.
 */
package com.pelbebex.client.anticheat.replay.format.timelines;

import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.Identifier;

import java.nio.ByteBuffer;

/**
 * An entry holding a yaw and a pitch. Angles are stored as shorts: the full turn -180..180 degrees
 * is spread over the short range, so one step is 180/32768 degrees.
 */
public abstract class RotationTimeLine<T extends Identifier> extends WorldTimeLine<T> {

    /**
     * About 182.04 steps per degree, so the stored precision is roughly 0.0055 degrees.
     */
    private static final float STEPS_PER_DEGREE = 32768.0F / 180.0F;

    private final short yaw;
    private final short pitch;

    protected RotationTimeLine(TimeLineType type, WorldTypes world, short yaw, short pitch) {
        super(type, world);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Wraps the angle into -180..180 first, so 190 degrees is stored as -170. Exactly +180 wraps to
     * the short -32768, which is the same direction.
     */
    public static short convertRotation(float degrees) {
        // Java's % keeps the sign, so -190 stays -190 here and the next checks lift it to 170; 190
        // becomes -170, and -170 times 182.04 rounds to -30948.
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return (short) Math.round(wrapped * STEPS_PER_DEGREE);
    }

    public static float convertValue(short value) {
        // Inverse of convertRotation: -32768 gives -180 and 16384 gives 90.
        return value / STEPS_PER_DEGREE;
    }

    public short getRawYaw() {
        return this.yaw;
    }

    public short getRawPitch() {
        return this.pitch;
    }

    public float getYaw() {
        return convertValue(this.yaw);
    }

    public float getPitch() {
        return convertValue(this.pitch);
    }

    @Override
    public ByteBuffer toBytes() {
        // rewind moves the parent's buffer to its start so put copies all of it, whatever position
        // it was returned at.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The result is left positioned at its end, just as the parent's buffer is treated, so a
        // caller rewinds it before reading.
        return ByteBuffer.allocate(superBuffer.remaining() + 4)
                .put(superBuffer)
                .putShort(this.yaw)
                .putShort(this.pitch);
    }
}
