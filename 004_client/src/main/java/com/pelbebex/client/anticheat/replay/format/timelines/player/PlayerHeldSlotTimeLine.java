/*
 * Records the slot a replayed player holds as a single signed byte. On a state update the entry
 * passes that slot to ReplayPlayerState.setHeldSlot, and runTimeLine does nothing. The factory
 * reads back the one byte that toBytes writes, and the builder narrows an int slot to that byte.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

public class PlayerHeldSlotTimeLine extends TimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    /**
     * The value is kept signed, and getHeldSlot widens it with its sign. Only values from -128 to
     * 127 read back unchanged; for example, 200 comes back as -56.
     */
    private final byte heldSlot;

    protected PlayerHeldSlotTimeLine(byte heldSlot) {
        super(TimeLineType.PLAYER_HELD_SLOT);
        this.heldSlot = heldSlot;
    }

    /**
     * Unlike the effect getters, this one applies no unsigned conversion.
     */
    public int getHeldSlot() {
        return heldSlot;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker player, MinecraftServer server, boolean tailing) {}

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public boolean isPlayerMovementTimeline() {
        return true;
    }

    @Override
    public void onPlayerStateUpdate(ReplayPlayerState playerState) {
        playerState.setHeldSlot(getHeldSlot());
    }

    /**
     * The payload is exactly one byte, which getFromBytes consumes with a single get.
     */
    @Override
    public ByteBuffer toBytes() {
        return ByteBuffer.allocate(1).put(heldSlot);
    }

    public static class PlayerHeldSlotTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerHeldSlotTimeLineFactory INSTANCE = new PlayerHeldSlotTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] { TimeLineType.PLAYER_HELD_SLOT };
        }

        @Override
        public PlayerHeldSlotTimeLineBuilder getBuilder() {
            return new PlayerHeldSlotTimeLineBuilder();
        }

        @Override
        public PlayerHeldSlotTimeLine getFromBytes(ByteBuffer buffer) {
            return new PlayerHeldSlotTimeLine(buffer.get());
        }
    }

    public static class PlayerHeldSlotTimeLineBuilder implements TimeLineBuilder {
        private byte heldSlot;

        /**
         * The cast keeps only the low 8 bits of the int.
         */
        public PlayerHeldSlotTimeLineBuilder setHeldSlot(int heldSlot) {
            this.heldSlot = (byte) heldSlot;
            return this;
        }

        @Override
        public PlayerHeldSlotTimeLine build() {
            return new PlayerHeldSlotTimeLine(heldSlot);
        }
    }
}
