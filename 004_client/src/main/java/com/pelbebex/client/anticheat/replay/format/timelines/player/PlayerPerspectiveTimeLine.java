/*
 * Records a replayed player's perspective as a single signed byte. On a state update the entry
 * passes that value to ReplayPlayerState.setPerspective; runTimeLine does nothing. toBytes writes
 * the byte and the factory's getFromBytes reads the same single byte back, so the value
 * round-trips exactly. The builder already takes a byte, so unlike the held-slot builder it does
 * no narrowing of its own.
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

public class PlayerPerspectiveTimeLine extends TimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    /**
     * The value is kept signed, so getPerspective returns -128 to 127 rather than an unsigned 0 to
     * 255.
     */
    private final byte perspective;

    protected PlayerPerspectiveTimeLine(byte perspective) {
        super(TimeLineType.PLAYER_PERSPECTIVE);
        this.perspective = perspective;
    }

    /**
     * Widening keeps the sign, so a stored 0xFF returns -1.
     */
    public int getPerspective() {
        return perspective;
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
        playerState.setPerspective(getPerspective());
    }

    /**
     * The payload is exactly one byte, with no header of its own.
     */
    @Override
    public ByteBuffer toBytes() {
        return ByteBuffer.allocate(1).put(perspective);
    }

    public static class PlayerPerspectiveTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerPerspectiveTimeLineFactory INSTANCE = new PlayerPerspectiveTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] { TimeLineType.PLAYER_PERSPECTIVE };
        }

        @Override
        public PlayerPerspectiveTimeLineBuilder getBuilder() {
            return new PlayerPerspectiveTimeLineBuilder();
        }

        /**
         * Consumes exactly the one byte that toBytes writes.
         */
        @Override
        public PlayerPerspectiveTimeLine getFromBytes(ByteBuffer buffer) {
            return new PlayerPerspectiveTimeLine(buffer.get());
        }
    }

    public static class PlayerPerspectiveTimeLineBuilder implements TimeLineBuilder {
        /**
         * This starts at 0, so a builder built with no setter call records perspective 0.
         */
        private byte perspective;

        public PlayerPerspectiveTimeLineBuilder setPerspective(byte perspective) {
            this.perspective = perspective;
            return this;
        }

        @Override
        public PlayerPerspectiveTimeLine build() {
            return new PlayerPerspectiveTimeLine(perspective);
        }
    }
}
