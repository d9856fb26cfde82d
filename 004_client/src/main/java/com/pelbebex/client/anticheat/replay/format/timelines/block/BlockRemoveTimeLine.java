/*
 * Records a block that was removed by something other than mining, and puts it back on playback.
 * The builder packs the position into a long, the entry writes the world and position, and the
 * factory reads them back in the same order. The delta reader also stores the block as the base
 * for the next delta entry. When the replay is before any entry for that position, the factory
 * resets the block through the tracker's processor.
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

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;

/**
 * A block was removed without being mined (explosion, fluid, bed or portal removal). Layout: world
 * byte, packed position long.
 */
public class BlockRemoveTimeLine extends PositionITimeLine<WorldPosIIdentifier> {

    /**
     * Protected, so entries come from the builder or from the factory's getFromBytes.
     */
    protected BlockRemoveTimeLine(WorldTypes world, long position) {
        super(TimeLineType.BLOCK_REMOVE, world, position);
    }

    @Override
    public WorldPosIIdentifier getIdentifier() {
        // Builds a fresh identifier from world and position on each call, the same identifier type
        // the block update entries build.
        return new WorldPosIIdentifier(getWorld(), getBlockPos());
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Sets the block to the default state of class_2246.field_10124 through the tracker,
        // whatever state the block had before; silence is not used.
        tracker.updateBlockState(server, getIdentifier(), class_2246.field_10124.method_9564());
    }

    public static class BlockRemoveTimeLineFactory implements TimeLineFactorySingleton<WorldPosIIdentifier> {
        public static final BlockRemoveTimeLineFactory INSTANCE = new BlockRemoveTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Returns the same inverted types as the BlockBreakTimeLine factory, so removals and
            // breaks are treated alike wherever those types are used.
            return BlockBreakTimeLine.BlockBreakTimeLineFactory.INSTANCE.getInvertedTypes();
        }

        @Override
        public BlockRemoveTimeLineBuilder getBuilder() {
            return new BlockRemoveTimeLineBuilder();
        }

        @Override
        public BlockRemoveTimeLine getFromBytes(ByteBuffer buffer) {
            // Reads in the order toBytes writes: the world byte, then the packed position. Java
            // evaluates constructor arguments left to right, which keeps that order.
            return new BlockRemoveTimeLine(WorldTypes.values()[buffer.get()], buffer.getLong());
        }

        @Override
        public BlockRemoveTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            BlockRemoveTimeLine result = getFromBytes(buffer);
            // Stores the decoded position so that a later delta entry can be read relative to this
            // block.
            deltas.storeBlock(result.getWorld(), result.getBlockPos());
            return result;
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldPosIIdentifier param) {
            // Undoes a removal by handing the position to the processor's resetBlockState rather
            // than setting a state here.
            tracker.getProcessor().resetBlockState(server, param);
        }
    }

    public static class BlockRemoveTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private long position;

        public BlockRemoveTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        /**
         * Keeps only the packed long, so the built entry holds no reference to the position
         * object.
         */
        public BlockRemoveTimeLineBuilder setPosition(class_2338 position) {
            this.position = position.method_10063();
            return this;
        }

        @Override
        public BlockRemoveTimeLine build() {
            // Unset fields stay null and 0; with a null world, toBytes throws when it takes the
            // ordinal.
            return new BlockRemoveTimeLine(world, position);
        }
    }
}
