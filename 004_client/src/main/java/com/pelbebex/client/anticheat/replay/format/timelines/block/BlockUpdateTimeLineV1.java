/*
 * Decodes block updates from old replays, which stored the state raw id as a full int, and plays
 * them back the same way the current version does. The factory reads world, position, the int
 * state and the event byte in order, and records the block as the delta base. It forwards its
 * builder and its inverted types to BlockUpdateTimeLineV2's factory, so anything newly recorded
 * becomes a V2 entry. Both classes use the BLOCK_UPDATE type.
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

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.server.MinecraftServer;

/**
 * Legacy block update, only read from old replays. Layout: world byte, packed position long, state
 * raw id int, event type byte.
 */
public class BlockUpdateTimeLineV1 extends PositionITimeLine<WorldPosIIdentifier> {

    /**
     * The event byte stores the ordinal, and the order here matches V2's enum: UPDATE is 0 and
     * PLACE is 1.
     */
    public enum EventType {
        UPDATE, PLACE
    }

    private final int state;
    private final byte eventType;

    protected BlockUpdateTimeLineV1(WorldTypes world, long position, int state, byte eventType) {
        super(TimeLineType.BLOCK_UPDATE, world, position);
        this.state = state;
        this.eventType = eventType;
    }

    public class_2680 getBlock() {
        // Turns the stored raw id back into a state on every call; nothing is cached.
        return class_2248.method_9531(state);
    }

    public EventType getEventType() {
        // The byte indexes values() directly, so any byte other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        return EventType.values()[eventType];
    }

    @Override
    public WorldPosIIdentifier getIdentifier() {
        return new WorldPosIIdentifier(getWorld(), getBlockPos());
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Playback sets the recorded state at the position; silence is not used.
        tracker.updateBlockState(server, getIdentifier(), getBlock());
    }

    @Override
    public ByteBuffer toBytes() {
        // Rewinding puts the inherited buffer back at 0, so remaining() counts its bytes and put()
        // copies them.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The 5 extra bytes are 4 for the int state and 1 for the event byte; with the layout
        // above that makes 1 + 8 + 5 = 14 bytes.
        return ByteBuffer.allocate(superBuffer.remaining() + 5)
                .put(superBuffer)
                .putInt(state)
                .put(eventType);
    }

    public static class BlockUpdateTimeLineFactory implements TimeLineFactorySingleton<WorldPosIIdentifier> {
        public static final BlockUpdateTimeLineFactory INSTANCE = new BlockUpdateTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE.getInvertedTypes();
        }

        @Override
        public TimeLineBuilder getBuilder() {
            // Returns V2's builder, so this factory only serves reading.
            return BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE.getBuilder();
        }

        @Override
        public BlockUpdateTimeLineV1 getFromBytes(ByteBuffer buffer) {
            WorldTypes world = WorldTypes.values()[buffer.get()];
            long position = buffer.getLong();
            // The int state must be read before the final event byte, and the argument order does
            // that.
            return new BlockUpdateTimeLineV1(world, position, buffer.getInt(), buffer.get());
        }

        @Override
        public BlockUpdateTimeLineV1 getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            BlockUpdateTimeLineV1 result = getFromBytes(buffer);
            // Stores the decoded position as the base for a following delta entry.
            deltas.storeBlock(result.getWorld(), result.getBlockPos());
            return result;
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldPosIIdentifier param) {
            // Before the first entry, the block is reset through the processor, the same as for V2
            // and removals.
            tracker.getProcessor().resetBlockState(server, param);
        }
    }
}
