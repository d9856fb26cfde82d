/*
 * Records block state changes near the player and replays them. Recording code asks getUpdateType
 * whether an update is kept and of which kind, can read the static playerPlacing flag, and fills a
 * BlockUpdateTimeLineBuilder. The entry writes the state as two bytes, and the factory reads them
 * back unsigned. The factory also stores the position as the delta base and, before the first
 * entry, resets the block through the tracker's processor. Playback sets the recorded state at
 * that position.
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

import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1309;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.server.MinecraftServer;

/**
 * A block changed to a new state. Layout: world byte, packed position long, state raw id as an
 * unsigned short, event type byte. The recorder writes it as BLOCK_UPDATE_DELTA (the same state and
 * event bytes after a three-byte position delta) when the previous block is near.
 */
public class BlockUpdateTimeLineV2 extends PositionITimeLine<WorldPosIIdentifier> {

    public enum EventType {
        UPDATE, PLACE
    }

    /**
     * What an update turns the block into; null from getUpdateType means the update is not recorded.
     */
    public enum UpdateEvent {
        AIR, BLOCK
    }

    /**
     * Set while the player places a block, whose placement is recorded as one PLACE entry by the
     * item instead of the updates it causes.
     */
    private static volatile boolean playerPlacing = false;

    private final int state;
    private final byte eventType;

    /**
     * Public, unlike the other block entries' constructors, so code outside the builder can create
     * an entry directly.
     */
    public BlockUpdateTimeLineV2(WorldTypes world, long position, int state, byte eventType) {
        super(TimeLineType.BLOCK_UPDATE, world, position);
        this.state = state;
        this.eventType = eventType;
    }

    public static boolean isPlayerPlacing() {
        return playerPlacing;
    }

    public static void setPlayerPlacing(boolean placing) {
        playerPlacing = placing;
    }

    /**
     * Null (not recorded) without a player, without a recording, or, for plain updates, when the
     * block is outside the recording range around the player. Placements by the player are always
     * recorded.
     */
    public static UpdateEvent getUpdateType(EventType type, class_2680 state, class_2338 pos, class_1309 player) {
        // Asks for the active recording first; with no recording, nothing is recorded, whatever
        // the event type.
        PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
        if (player == null || tracker == null) return null;
        // Only UPDATE events face the range check, which tests pos against method_24515 of the
        // player with tracker.getRange(); a PLACE event skips it.
        if (type == EventType.UPDATE && !player.method_24515().method_19771(pos, tracker.getRange())) return null;
        // AIR when method_26215 is true for the new state, otherwise BLOCK.
        return state.method_26215() ? UpdateEvent.AIR : UpdateEvent.BLOCK;
    }

    public class_2680 getBlock() {
        return class_2248.method_9531(state);
    }

    public int getStateId() {
        // The raw id as read, already unsigned, from 0 to 65535.
        return state;
    }

    public EventType getEventType() {
        // The byte indexes values() directly; any byte other than 0 or 1 throws.
        return EventType.values()[eventType];
    }

    @Override
    public WorldPosIIdentifier getIdentifier() {
        return new WorldPosIIdentifier(getWorld(), getBlockPos());
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        tracker.updateBlockState(server, getIdentifier(), getBlock());
    }

    @Override
    public ByteBuffer toBytes() {
        // Rewinding lets remaining() count the inherited world and position bytes and lets put()
        // copy them.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The 3 extra bytes are 2 for the state and 1 for the event byte, 12 bytes in all, two
        // fewer than V1. The cast keeps the low 16 bits, so ids from 0 to 65535 survive the round
        // trip; for example, 40000 is written as the short -25536.
        return ByteBuffer.allocate(superBuffer.remaining() + 3)
                .put(superBuffer)
                .putShort((short) state)
                .put(eventType);
    }

    public static class BlockUpdateTimeLineFactory implements TimeLineFactorySingleton<WorldPosIIdentifier> {
        public static final BlockUpdateTimeLineFactory INSTANCE = new BlockUpdateTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return BlockBreakTimeLine.BlockBreakTimeLineFactory.INSTANCE.getInvertedTypes();
        }

        @Override
        public BlockUpdateTimeLineBuilder getBuilder() {
            return new BlockUpdateTimeLineBuilder();
        }

        @Override
        public BlockUpdateTimeLineV2 getFromBytes(ByteBuffer buffer) {
            WorldTypes world = WorldTypes.values()[buffer.get()];
            long position = buffer.getLong();
            // Masking with 0xFFFF undoes the sign extension of getShort, so -25536 becomes 40000
            // again.
            int state = buffer.getShort() & 0xFFFF;
            return new BlockUpdateTimeLineV2(world, position, state, buffer.get());
        }

        @Override
        public BlockUpdateTimeLineV2 getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            BlockUpdateTimeLineV2 result = getFromBytes(buffer);
            // Stores the position so the next BLOCK_UPDATE_DELTA can be read relative to it.
            deltas.storeBlock(result.getWorld(), result.getBlockPos());
            return result;
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldPosIIdentifier param) {
            // Before any entry for this position, the block is reset through the processor instead
            // of being given a recorded state.
            tracker.getProcessor().resetBlockState(server, param);
        }
    }

    public static class BlockUpdateTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private long position;
        private int state;
        /**
         * Defaults to UPDATE, so only callers that call setPlaced record a PLACE.
         */
        private EventType eventType = EventType.UPDATE;

        public BlockUpdateTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public BlockUpdateTimeLineBuilder setPosition(class_2338 position) {
            this.position = position.method_10063();
            return this;
        }

        public BlockUpdateTimeLineBuilder setBlock(class_2680 state) {
            // Stores the state's raw id, which toBytes later narrows to 16 bits.
            this.state = class_2248.method_9507(state);
            return this;
        }

        public BlockUpdateTimeLineBuilder setPlaced(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        @Override
        public BlockUpdateTimeLineV2 build() {
            // The enum ordinal becomes the event byte; if setPlaced was given null, this line
            // throws.
            return new BlockUpdateTimeLineV2(world, position, state, (byte) eventType.ordinal());
        }
    }
}
