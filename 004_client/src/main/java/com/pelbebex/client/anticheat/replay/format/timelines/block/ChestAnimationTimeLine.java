/*
 * Records chest lids opening and closing, and replays them on the chest's block entity. The entry
 * writes a one-byte flag after the world and position, and the factory reads it back, with any
 * nonzero byte meaning open. Playback and the default case both go through setOpen, which acts
 * only when the block entity at that position implements ChestAnimationModifier. Unlike the block
 * entries, the factory lists only its own type as inverted.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.block;

import com.pelbebex.client.anticheat.replay.extension.ChestAnimationModifier;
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
import net.minecraft.class_2586;
import net.minecraft.server.MinecraftServer;

/**
 * A chest lid opened or closed. Layout: world byte, packed position long, open byte.
 */
public class ChestAnimationTimeLine extends PositionITimeLine<WorldPosIIdentifier> {
    /**
     * Written as 1 for open and 0 for closed.
     */
    private final boolean open;

    protected ChestAnimationTimeLine(WorldTypes world, long position, boolean open) {
        super(TimeLineType.CHEST_ANIMATION, world, position);
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public WorldPosIIdentifier getIdentifier() {
        return new WorldPosIIdentifier(getWorld(), getBlockPos());
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Only the world on the server changes; tracker and silence are not used.
        setOpen(server, getIdentifier(), open);
    }

    private static void setOpen(MinecraftServer server, WorldPosIIdentifier chest, boolean open) {
        // Resolves the world from the identifier, rebuilds a position from the packed long and
        // fetches the block entity there with method_8321.
        class_2586 blockEntity = chest.getWorld().toWorld(server).method_8321(new class_2338(chest.getPos()));
        // A missing block entity fails instanceof just like a block entity of another kind, so
        // both are skipped without error.
        if (blockEntity instanceof ChestAnimationModifier) {
            ((ChestAnimationModifier) blockEntity).ranked$setOpen(open);
        }
    }

    @Override
    public ByteBuffer toBytes() {
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // One extra byte for the flag: 1 + 8 + 1 = 10 bytes with the layout above.
        return ByteBuffer.allocate(superBuffer.remaining() + 1)
                .put(superBuffer)
                .put((byte) (open ? 1 : 0));
    }

    public static class ChestAnimationTimeLineFactory implements TimeLineFactorySingleton<WorldPosIIdentifier> {
        public static final ChestAnimationTimeLineFactory INSTANCE = new ChestAnimationTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Lists only CHEST_ANIMATION, not the block update or removal types.
            return new TimeLineType[]{TimeLineType.CHEST_ANIMATION};
        }

        @Override
        public ChestAnimationTimeLineBuilder getBuilder() {
            return new ChestAnimationTimeLineBuilder();
        }

        @Override
        public ChestAnimationTimeLine getFromBytes(ByteBuffer buffer) {
            // Reads world, position and flag in write order; any nonzero flag byte, not only 1,
            // means open.
            return new ChestAnimationTimeLine(WorldTypes.values()[buffer.get()], buffer.getLong(), buffer.get() != 0);
        }

        /**
         * Before the first entry the chest is closed.
         */
        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldPosIIdentifier param) {
            setOpen(server, param, false);
        }
    }

    public static class ChestAnimationTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private long position;
        /**
         * Defaults to false, so a builder used without setOpen records a closing.
         */
        private boolean open;

        public ChestAnimationTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public ChestAnimationTimeLineBuilder setPosition(class_2338 position) {
            this.position = position.method_10063();
            return this;
        }

        public ChestAnimationTimeLineBuilder setOpen(boolean open) {
            this.open = open;
            return this;
        }

        @Override
        public ChestAnimationTimeLine build() {
            return new ChestAnimationTimeLine(world, position, open);
        }
    }
}
