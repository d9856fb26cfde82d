/*
 * Block-break event at a packed position. On playback, when method_22340 accepts the position, it
 * saves the block's prior state and, unless silenced, plays an effect and clears cracks; it then
 * always sets the position's state through the tracker. The nested factory decodes the full form
 * (a world index byte, then the packed long) and stores the position in DeltaPositions so that
 * later delta records can be resolved against it. The builder packs a class_2338 into the long
 * that the constructor expects.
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
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.nio.ByteBuffer;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class BlockBreakTimeLine extends PositionITimeLine<WorldPosIIdentifier> {
    protected BlockBreakTimeLine(WorldTypes world, long position) {
        super(TimeLineType.BLOCK_BREAK, world, position);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        class_3218 serverWorld = getWorld().toWorld(server);
        if(serverWorld.method_22340(getBlockPos())){
            // Normal block break
            tracker.getProcessor().originalBlockStateMap.putIfAbsent(getIdentifier(), serverWorld.method_8320(getBlockPos()));
            ReplayEntityTracker<ReplayPlayerEntity> playerTracker = tracker.getReplayPlayerTracker().getEntityTracker();
            if(!silence && playerTracker.isVisible()) {
                // The current state is read for the effect here, which must happen before
                // updateBlockState below replaces it.
                serverWorld.method_20290(2001, getBlockPos(), class_2248.method_9507(serverWorld.method_8320(getBlockPos())));
                if(tracker.isLegacyFormat()) playerTracker.getTarget().method_6104(playerTracker.getTarget().method_6058());
                tracker.clearCrackAt(serverWorld, getBlockPos());
            }
        }
        // This runs whether or not method_22340 passed and whether or not playback is silent, so
        // the tracker's state for this identifier is updated in every case.
        tracker.updateBlockState(server, getIdentifier(), class_2246.field_10124.method_9564());
    }

    @Override
    public WorldPosIIdentifier getIdentifier() {
        // A new identifier is built on each call; WorldPosIIdentifier's value equality lets it
        // match earlier ones in maps such as originalBlockStateMap.
        return new WorldPosIIdentifier(getWorld(), getBlockPos());
    }

    @Override
    public ByteBuffer toBytes() {
        return super.toBytes();
    }

    public static class BlockBreakTimeLineFactory implements TimeLineFactorySingleton<WorldPosIIdentifier> {
        @Override
        public BlockBreakTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            // Decodes the full record, then stores its world and position as the reference for the
            // delta records that follow.
            BlockBreakTimeLine result = getFromBytes(buffer);
            deltas.storeBlock(result.getWorld(), result.getBlockPos());
            return result;
        }

        public static final BlockBreakTimeLineFactory INSTANCE = new BlockBreakTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[]{
                    TimeLineType.BLOCK_UPDATE,
                    TimeLineType.BLOCK_BREAK,
                    TimeLineType.BLOCK_REMOVE
            };
        }

        @Override
        public BlockBreakTimeLineBuilder getBuilder() {
            return new BlockBreakTimeLineBuilder();
        }

        @Override
        public BlockBreakTimeLine getFromBytes(ByteBuffer buffer) {
            // Java evaluates arguments left to right, so the world index byte is read before the
            // packed long, matching the byte order. An index outside WorldTypes.values() throws
            // ArrayIndexOutOfBoundsException.
            return new BlockBreakTimeLine(WorldTypes.values()[buffer.get()], buffer.getLong());
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldPosIIdentifier param) {
            tracker.getProcessor().resetBlockState(server, param);
        }
    }

    public static class BlockBreakTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        /**
         * Holds the packed form of the class_2338. It stays 0, and world stays null, if a setter
         * is not called before build.
         */
        private long position;

        public BlockBreakTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public BlockBreakTimeLineBuilder setPosition(class_2338 position) {
            this.position = position.method_10063();
            return this;
        }

        @Override
        public BlockBreakTimeLine build() {
            return new BlockBreakTimeLine(world, position);
        }
    }
}
