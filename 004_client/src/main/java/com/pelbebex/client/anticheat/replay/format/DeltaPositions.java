/*
 * Keeps the last known position for each integer key as a world ordinal plus three coordinates in
 * fixed-point units, and a separate last block position, so that movement can be written as small
 * deltas. The writer calls store or storeBlock to set an absolute baseline and then the encode
 * methods. The reader replays the same deltas through the decode methods in the same order, so
 * both sides build up identical quantized values. An encode method returns null when there is no
 * baseline in the same world or a delta is out of range, which leaves the caller to write an
 * absolute value. reset drops all state.
 */
package com.pelbebex.client.anticheat.replay.format;

import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1160;
import net.minecraft.class_2338;

public final class DeltaPositions {

    /**
     * Two fixed keys at the bottom of the int range, kept apart from each other by one.
     */
    public static final int DRAGON_KEY = Integer.MIN_VALUE;
    public static final int PLAYER_KEY = DRAGON_KEY + 1;

    private static final double SCALE = 4096.0; // 1 block = 4096 units

    /** Smallest positional step that a byte position delta can encode. */
    private static final int SMALL_STEP = 16;

    /**
     * 256 byte steps per full turn, so one signed byte covers 360 degrees, for example byte 64
     * becomes 90 degrees in byteToAngle.
     */
    private static final double ANGLE_STEPS = 256.0 / 360.0;

    private final Map<Integer, long[]> positions = new HashMap<>();

    private boolean hasBlock = false;
    private WorldTypes blockWorld = WorldTypes.values()[0];
    private int blockX;
    private int blockY;
    private int blockZ;

    public void reset() {
        this.positions.clear();
        this.hasBlock = false;
    }

    /**
     * For example 1.5f becomes 6144 units, and the rounding makes anything under half a unit
     * vanish.
     */
    public static long quantize(float value) {
        return Math.round(value * SCALE);
    }

    public static float dequantize(long quantizedValue) {
        return (float) (quantizedValue / SCALE);
    }

    public void store(int key, WorldTypes world, float x, float y, float z) {
        this.positions.put(key, new long[]{world.ordinal(), quantize(x), quantize(y), quantize(z)});
    }

    public short[] encode(int key, WorldTypes world, float x, float y, float z) {
        long[] prev = this.positions.get(key);
        if (prev == null || prev[0] != world.ordinal()) return null;

        long dx = quantize(x) - prev[1];
        long dy = quantize(y) - prev[2];
        long dz = quantize(z) - prev[3];

        if (dx < Short.MIN_VALUE || dx > Short.MAX_VALUE
                || dy < Short.MIN_VALUE || dy > Short.MAX_VALUE
                || dz < Short.MIN_VALUE || dz > Short.MAX_VALUE) return null;

        // The baseline advances by exactly the encoded delta, so it equals the quantized new
        // position that decode will rebuild.
        prev[1] += dx;
        prev[2] += dy;
        prev[3] += dz;

        return new short[]{(short) dx, (short) dy, (short) dz};
    }

    /**
     * Returns the delta in units of {@link #SMALL_STEP}, or null if there is no previous position in this
     * world or a step count does not fit in a byte.
     */
    public byte[] encodeSmall(int key, WorldTypes world, float x, float y, float z) {
        long[] prev = this.positions.get(key);
        if (prev == null || prev[0] != world.ordinal()) return null;

        // Rounds to the nearest 16-unit step. For example a move of 410 units gives 25.625, which
        // rounds to 26 steps, and the byte range limits a move to about ±0.5 block per axis.
        long dx = Math.round((quantize(x) - prev[1]) / (double) SMALL_STEP);
        long dy = Math.round((quantize(y) - prev[2]) / (double) SMALL_STEP);
        long dz = Math.round((quantize(z) - prev[3]) / (double) SMALL_STEP);

        if (dx < Byte.MIN_VALUE || dx > Byte.MAX_VALUE
                || dy < Byte.MIN_VALUE || dy > Byte.MAX_VALUE
                || dz < Byte.MIN_VALUE || dz > Byte.MAX_VALUE) return null;

        // The baseline advances by the rounded amount rather than the true position, so the writer
        // matches decodeSmall and the rounding error stays within 8 units instead of accumulating.
        prev[1] += dx * (long) SMALL_STEP;
        prev[2] += dy * (long) SMALL_STEP;
        prev[3] += dz * (long) SMALL_STEP;

        return new byte[]{(byte) dx, (byte) dy, (byte) dz};
    }

    /**
     * Returns the block delta, or null if there is no previous block in this world or a delta does not fit
     * in a byte.
     */
    public byte[] encodeBlock(WorldTypes world, class_2338 pos) {
        if (!this.hasBlock || this.blockWorld != world) return null;

        int dx = pos.method_10263() - this.blockX;
        int dy = pos.method_10264() - this.blockY;
        int dz = pos.method_10260() - this.blockZ;

        if (dx < Byte.MIN_VALUE || dx > Byte.MAX_VALUE
                || dy < Byte.MIN_VALUE || dy > Byte.MAX_VALUE
                || dz < Byte.MIN_VALUE || dz > Byte.MAX_VALUE) return null;

        // The block baseline moves only when a delta is actually returned, and a null result
        // leaves it untouched.
        this.storeBlock(world, pos);
        return new byte[]{(byte) dx, (byte) dy, (byte) dz};
    }

    public void storeBlock(WorldTypes world, class_2338 pos) {
        this.hasBlock = true;
        this.blockWorld = world;
        this.blockX = pos.method_10263();
        this.blockY = pos.method_10264();
        this.blockZ = pos.method_10260();
    }

    /**
     * This assumes storeBlock has set the baseline on the reader side as well. The signed bytes
     * are sign-extended, and the block world is left unchanged.
     */
    public long decodeBlock(byte dx, byte dy, byte dz) {
        this.blockX += dx;
        this.blockY += dy;
        this.blockZ += dz;
        return class_2338.method_10064(this.blockX, this.blockY, this.blockZ);
    }

    public WorldTypes getBlockWorld() {
        return this.blockWorld;
    }

    public WorldTypes getWorld(int key) {
        long[] prev = this.positions.get(key);
        // An unknown key reports the first world constant rather than null.
        return WorldTypes.values()[prev == null ? 0 : (int) prev[0]];
    }

    public class_1160 decodeSmall(int key, byte dx, byte dy, byte dz) {
        // Without a baseline, the position accumulates from the origin with world ordinal 0.
        long[] prev = this.positions.computeIfAbsent(key, k -> new long[4]);
        prev[1] += dx * (long) SMALL_STEP;
        prev[2] += dy * (long) SMALL_STEP;
        prev[3] += dz * (long) SMALL_STEP;
        return new class_1160(dequantize(prev[1]), dequantize(prev[2]), dequantize(prev[3]));
    }

    public static float byteToAngle(byte b) {
        return (float) (b / ANGLE_STEPS);
    }

    /**
     * Returns a byte rotation representation of a short rotation only if the
     * decoded bytes resolve back to the exact same short value.
     */
    public static Byte angleToByte(short angle) {
        // Scales the value from RotationTimeLine.convertValue into 1/256-turn steps. 128 is folded
        // to -128 because both are the same half turn and 128 does not fit in a byte.
        long raw = Math.round(RotationTimeLine.convertValue(angle) * ANGLE_STEPS);
        if (raw == 128) raw = -128;
        if (raw < Byte.MIN_VALUE || raw > Byte.MAX_VALUE) return null;
        byte b = (byte) raw;
        // The round trip through byteToAngle and convertRotation must reproduce the exact short,
        // otherwise the byte form would lose precision and null is returned.
        if (RotationTimeLine.convertRotation(DeltaPositions.byteToAngle(b)) != angle) return null;
        return b;
    }

    /**
     * Creates the entry if it is missing and always overwrites the world with the given one, so a
     * world change is followed by accumulating the delta onto the old coordinates.
     */
    public class_1160 decode(int key, WorldTypes world, short dx, short dy, short dz) {
        long[] prev = this.positions.get(key);
        if (prev == null) {
            prev = new long[]{world.ordinal(), 0, 0, 0};
            this.positions.put(key, prev);
        }
        prev[0] = world.ordinal();
        prev[1] += dx;
        prev[2] += dy;
        prev[3] += dz;
        return new class_1160(dequantize(prev[1]), dequantize(prev[2]), dequantize(prev[3]));
    }

}
