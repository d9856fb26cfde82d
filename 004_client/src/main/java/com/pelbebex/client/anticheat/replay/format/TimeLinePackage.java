/*
 * Frames one timeline record of a replay stream and reads it back, with a version marker byte that
 * may come before the records. Writers emit formatMarker once, then each package's toBytes: a type
 * byte, a tick field, then the timeline's own bytes. Readers call readFormat first and pass its
 * result to fromBytes for every record. The shared OpponentPlayerTracker keeps the running tick
 * and delta positions, so records must be decoded in stream order.
 */
package com.pelbebex.client.anticheat.replay.format;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;
import java.util.Base64;

public class TimeLinePackage {

    /**
     * Tick-delta byte value meaning a four-byte absolute tick follows, so real deltas must stay
     * within 0 to 254.
     */
    public static final int TICK_ESCAPE = 0xFF;

    public static final int FORMAT_LEGACY = 0;

    public static final int FORMAT_CURRENT = 3;

    private static final int FORMAT_MARKER_FLAG = 0x80;
    private static final int FORMAT_VERSION_MASK = 0x7F;

    private final byte type;
    private final TimeLine<?> timeLine;
    private final int tick;
    private final int tickDelta;

    /**
     * Sets the high bit so the marker reads as a negative byte: 0x80 | 3 gives 0x83.
     */
    public static byte formatMarker() {
        return (byte) (FORMAT_MARKER_FLAG | (FORMAT_CURRENT & FORMAT_VERSION_MASK));
    }

    /**
     * Peeks without consuming, so an empty stream or one whose first byte is non-negative counts
     * as legacy and keeps that byte; otherwise the marker is consumed and its low seven bits are
     * returned, so 0x83 gives 3.
     */
    public static int readFormat(ByteBuffer byteBuffer) {
        if (!byteBuffer.hasRemaining()) return FORMAT_LEGACY;
        byte peek = byteBuffer.get(byteBuffer.position());
        if (peek >= 0) return FORMAT_LEGACY;
        byteBuffer.get();
        return peek & FORMAT_VERSION_MASK;
    }

    public byte getType() {
        return type;
    }

    public int getTick() {
        return tick;
    }

    public TimeLine<?> getTimeLine() {
        return timeLine;
    }

    public TimeLinePackage(byte type, TimeLine<?> timeLine, int tick) {
        this(type, timeLine, tick, TICK_ESCAPE);
    }

    public TimeLinePackage(byte type, TimeLine<?> timeLine, int tick, int tickDelta) {
        this.type = type;
        this.timeLine = timeLine;
        this.tick = tick;
        this.tickDelta = tickDelta;
    }

    @Override
    public String toString() {
        return Base64.getEncoder().encodeToString(this.toBytes().array());
    }

    public ByteBuffer toBytes() {
        // Rewinding lets put copy the timeline bytes from the start, and sizing uses capacity, so
        // the whole buffer is written.
        ByteBuffer timeLineBytes = (ByteBuffer) this.timeLine.toBytes().rewind();
        if (this.tickDelta == TICK_ESCAPE) {
            return ByteBuffer.allocate(6 + timeLineBytes.capacity())
                    .put(this.type)
                    .put((byte) TICK_ESCAPE)
                    .putInt(this.tick)
                    .put(timeLineBytes);
        }
        return ByteBuffer.allocate(2 + timeLineBytes.capacity())
                .put(this.type)
                .put((byte) this.tickDelta)
                .put(timeLineBytes);
    }

    public static TimeLinePackage fromBytes(OpponentPlayerTracker tracker, ByteBuffer byteBuffer, int format) {
        final byte rawType = byteBuffer.get();
        final int tick;
        final TimeLineType timeLineType;
        final TimeLineFactorySingleton timeLineFactory;
        if (format == FORMAT_LEGACY) {
            tick = tracker.setDecodedTick(byteBuffer.getInt());
            tracker.markLegacyFormat();
            LegacyTimeLineType legacy = LegacyTimeLineType.fromId(rawType);
            timeLineType = legacy.getCanonical();
            timeLineFactory = legacy.getTimeLineFactory();
        } else if (format == FORMAT_CURRENT) {
            // Masked so the escape compares as 255 rather than -1.
            int tickDelta = byteBuffer.get() & 0xFF;
            tick = tickDelta == TICK_ESCAPE
                    ? tracker.setDecodedTick(byteBuffer.getInt())
                    : tracker.advanceDecodedTick(tickDelta);
            timeLineType = TimeLineType.fromId(rawType);
            timeLineFactory = timeLineType.getTimeLineFactory();
        } else {
            throw new IllegalArgumentException("Unsupported replay record format " + format);
        }
        TimeLine<?> timeLine = timeLineFactory.getFromBytes(byteBuffer, tracker.getDeltaPositions());
        // Built with the three-argument constructor, so encoding this package again writes an
        // absolute tick.
        return new TimeLinePackage((byte) timeLineType.getStoredAs().getId(), timeLine, tick);
    }
}
