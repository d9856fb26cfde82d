/*
 * Compact block records whose position is encoded relative to a previously decoded block. The
 * timeline itself only holds raw delta and extra bytes, writes them back verbatim and does nothing
 * on playback. Each nested factory reads three delta bytes, resolves them through DeltaPositions
 * with the stored block world, and then builds the matching full timeline (update, break, remove
 * or progress) from any trailing bytes. Inverted types and default execution are taken from that
 * full type's factory.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.block;

import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldPosIIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.WorldTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;

public class BlockDeltaTimeLine extends WorldTimeLine<WorldPosIIdentifier> {
    private final class_2338 position;
    private final byte[] delta;
    private final byte[] extra;
    public BlockDeltaTimeLine(TimeLineType type, WorldTypes world, class_2338 position, byte[] delta, byte[] extra) {
        super(type, world);
        this.position = position;
        this.delta = delta;
        this.extra = extra;
    }

    @Override
    public ByteBuffer toBytes() {
        // The buffer is exactly delta plus extra, written in that order; neither the world nor the
        // position is serialized here, and the buffer is returned positioned at its end.
        return ByteBuffer.allocate(delta.length+extra.length)
                .put(delta)
                .put(extra);
    }

    @Override
    public WorldPosIIdentifier getIdentifier() {
        return new WorldPosIIdentifier(getWorld(), position);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
    }

    private static abstract class Factory implements TimeLineFactorySingleton<WorldPosIIdentifier> {
        private final TimeLineType type;
        /**
         * This is the full record type's factory, which supplies the inverted types and the
         * default execution.
         */
        private final TimeLineFactorySingleton<WorldPosIIdentifier> full;

        private Factory(TimeLineType type, TimeLineFactorySingleton<WorldPosIIdentifier> full) {
            this.type = type;
            this.full = full;
        }

        protected abstract TimeLine<?> decode(WorldTypes world, long position, ByteBuffer buffer);

        @Override
        public TimeLineType[] getInvertedTypes() {
            return full.getInvertedTypes();
        }

        @Override
        public TimeLineBuilder getBuilder() {
            // Delta records have no builder, so calling this always throws.
            throw new UnsupportedOperationException(type+" is built by the recorder");
        }

        @Override
        public TimeLine<?> getFromBytes(ByteBuffer buffer) {
            // Without DeltaPositions the relative position cannot be resolved, so the one-argument
            // form always throws.
            throw new UnsupportedOperationException(type+" needs the previous block position to decode");
        }

        @Override
        public TimeLine<?> getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            // The three bytes are consumed left to right in argument order as the record's first
            // bytes; decodeBlock returns the packed long that the full constructors take.
            long position = deltas.decodeBlock(buffer.get(), buffer.get(), buffer.get());
            // The world is not stored in the record; it comes from DeltaPositions.getBlockWorld.
            return decode(deltas.getBlockWorld(), position, buffer);
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldPosIIdentifier param) {
            full.defaultExecute(tracker, server, param);
        }
    }

    public static class UpdateFactory extends Factory {
        public static final UpdateFactory INSTANCE = new UpdateFactory();

        private UpdateFactory() {
            super(TimeLineType.BLOCK_UPDATE_DELTA, BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE);
        }

        @Override
        protected TimeLine<?> decode(WorldTypes world, long position, ByteBuffer buffer) {
            // The mask reads the short as unsigned, so the bytes 0xFFFF give 65535 rather than -1.
            // The single byte that follows becomes the last constructor argument.
            int state = buffer.getShort()&0xFFFF;
            return new BlockUpdateTimeLineV2(world, position, state, buffer.get());
        }
    }

    public static class BreakFactory extends Factory {
        public static final BreakFactory INSTANCE = new BreakFactory();

        private BreakFactory() {
            super(TimeLineType.BLOCK_BREAK_DELTA, BlockBreakTimeLine.BlockBreakTimeLineFactory.INSTANCE);
        }

        @Override
        protected TimeLine<?> decode(WorldTypes world, long position, ByteBuffer buffer) {
            // A break delta has no bytes beyond the three position bytes, and neither does a
            // remove delta.
            return new BlockBreakTimeLine(world, position);
        }
    }

    public static class RemoveFactory extends Factory {
        public static final RemoveFactory INSTANCE = new RemoveFactory();

        private RemoveFactory() {
            super(TimeLineType.BLOCK_REMOVE_DELTA, BlockRemoveTimeLine.BlockRemoveTimeLineFactory.INSTANCE);
        }

        @Override
        protected TimeLine<?> decode(WorldTypes world, long position, ByteBuffer buffer) {
            return new BlockRemoveTimeLine(world, position);
        }
    }

    public static class ProgressFactory extends Factory {
        public static final ProgressFactory INSTANCE = new ProgressFactory();

        private ProgressFactory() {
            super(TimeLineType.BLOCK_PROGRESS_DELTA, BlockProgressTimeLine.BlockProgressTimeLineFactory.INSTANCE);
        }

        @Override
        protected TimeLine<?> decode(WorldTypes world, long position, ByteBuffer buffer) {
            // One trailing byte holds the progress value.
            return new BlockProgressTimeLine(world, position, buffer.get());
        }
    }

}
