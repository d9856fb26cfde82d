/*
 * Block mining-progress event at a packed position, carrying a one-byte progress value. Before
 * playback, onInit registers the progress with the tracker at its time. During playback, a
 * non-silent run with a visible replay player shows a crack stage through the tracker.
 * Serialization appends the progress byte after the positional bytes, and the factory reads them
 * back in the same order and stores the position in DeltaPositions for later delta records.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.block;

import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldPosIIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.PositionITimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;

public class BlockProgressTimeLine extends PositionITimeLine<WorldPosIIdentifier> {
    /**
     * STOPPED is the stage passed to showCrack for any progress outside 0 to 9; NO_CRACK is the
     * exclusive upper bound of the shown stages.
     */
    public static final int STOPPED = -1;
    public static final int NO_CRACK = 10;

    private final byte progress;
    protected BlockProgressTimeLine(WorldTypes world, long position, byte progress) {
        super(TimeLineType.BLOCK_PROGRESS, world, position);
        this.progress = progress;
    }

    @Override
    public WorldPosIIdentifier getIdentifier() {
        return new WorldPosIIdentifier(getWorld(), getBlockPos());
    }

    public int getProgress() {
        // The byte widens with its sign, so a stored 0xC8 reads back as -56 and therefore maps to
        // STOPPED.
        return progress;
    }

    @Override
    public void onInit(OpponentPlayerTracker entityReplayer, int time) {
        // Progress is registered as stored, without the 0 to 9 check that runTimeLine applies.
        entityReplayer.addMiningProgress(time, this.getWorld(), getBlockPos(), getProgress());
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        if(!silence && tracker.getReplayPlayerTracker().getEntityTracker().isVisible()){
            // For example, progress 5 shows stage 5, while 10 (NO_CRACK) or -1 both show STOPPED.
            int stage = getProgress()>=0 && getProgress()<NO_CRACK ? getProgress() : STOPPED;
            tracker.showCrack(getWorld().toWorld(server), getBlockPos(), stage);
        }
    }

    @Override
    public ByteBuffer toBytes() {
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();

        // The buffer is one byte longer than the rewound superclass bytes; the factory reads the
        // world byte, the long and then this byte.
        return ByteBuffer.allocate(superBuffer.remaining()+1)
                .put(superBuffer)
                .put(progress);
    }

    public static class BlockProgressTimeLineFactory implements TimeLineFactorySingleton<WorldPosIIdentifier> {
        @Override
        public BlockProgressTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            // The full record also becomes the reference position for the delta records that
            // follow.
            BlockProgressTimeLine result = getFromBytes(buffer);
            deltas.storeBlock(result.getWorld(), result.getBlockPos());
            return result;
        }

        public static final BlockProgressTimeLineFactory INSTANCE = new BlockProgressTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[]{
                    TimeLineType.BLOCK_PROGRESS
            };
        }
        @Override
        public BlockProgressTimeLineBuilder getBuilder() {
            return new BlockProgressTimeLineBuilder();
        }

        @Override
        public BlockProgressTimeLine getFromBytes(ByteBuffer buffer) {
            return new BlockProgressTimeLine(WorldTypes.values()[buffer.get()], buffer.getLong(), buffer.get());
        }

    }

    public static class BlockProgressTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private long position;
        /**
         * Fields left unset stay null, 0 and 0 when build is called.
         */
        private byte progress;

        public BlockProgressTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public BlockProgressTimeLineBuilder setPosition(class_2338 position) {
            this.position = position.method_10063();
            return this;
        }

        public BlockProgressTimeLineBuilder setProgress(byte progress) {
            this.progress = progress;
            return this;
        }

        @Override
        public BlockProgressTimeLine build() {
            return new BlockProgressTimeLine(world, position, progress);
        }
    }
}
