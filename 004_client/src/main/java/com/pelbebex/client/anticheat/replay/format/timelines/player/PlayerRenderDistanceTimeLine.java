/*
 * Records a player's render distance as a one-byte replay timeline entry that only changes tracked
 * player state during playback. The builder narrows an int to that byte, toBytes writes it, and
 * the factory singleton reads it back with a single get, so both sides must stay one byte wide.
 * runTimeLine does nothing here; the value reaches playback through onPlayerStateUpdate, which
 * copies it into a ReplayPlayerState.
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

public class PlayerRenderDistanceTimeLine extends TimeLine<EmptyIdentifier> {
    /**
     * One shared identifier is enough because this timeline carries no per-entity key, so every
     * instance returns the same object.
     */
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final byte renderDistance;

    /**
     * Protected, so instances come from the builder or from the factory's getFromBytes.
     */
    protected PlayerRenderDistanceTimeLine(byte renderDistance) {
        super(TimeLineType.PLAYER_RENDER_DISTANCE);
        this.renderDistance = renderDistance;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // render distance does nothing
    }

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public boolean isPlayerMovementTimeline() {
        return true;
    }

    @Override
    public void onPlayerStateUpdate(ReplayPlayerState state) {
        // The value is passed as the signed byte without masking, so values from 0 to 127 arrive
        // unchanged.
        state.setRenderDistance(renderDistance);
    }

    @Override
    public ByteBuffer toBytes() {
        // The buffer holds exactly one byte; after the put its position is 1, so a reader must
        // flip it or use the backing array.
        return ByteBuffer.allocate(1).put(this.renderDistance);
    }

    public static class PlayerRenderDistanceTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

        public static final PlayerRenderDistanceTimeLineFactory INSTANCE = new PlayerRenderDistanceTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // PLAYER_RENDER_DISTANCE is the only type this factory reports.
            return new TimeLineType[] { TimeLineType.PLAYER_RENDER_DISTANCE };
        }

        @Override
        public PlayerRenderDistanceTimeLineBuilder getBuilder() {
            return new PlayerRenderDistanceTimeLineBuilder();
        }

        @Override
        public PlayerRenderDistanceTimeLine getFromBytes(ByteBuffer buffer) {
            // Reads exactly one byte, matching what toBytes writes.
            return new PlayerRenderDistanceTimeLine(buffer.get());
        }

    }

    public static class PlayerRenderDistanceTimeLineBuilder implements TimeLineBuilder {

        /**
         * Stays 0 when setRenderDistance is never called before build.
         */
        private byte renderDistance;

        public PlayerRenderDistanceTimeLineBuilder setRenderDistance(int renderDistance) {
            // The cast keeps the low 8 bits: 12 stays 12, but 300 becomes 44.
            this.renderDistance = (byte) renderDistance;
            return this;
        }

        @Override
        public PlayerRenderDistanceTimeLine build() {
            return new PlayerRenderDistanceTimeLine(this.renderDistance);
        }

    }

}
