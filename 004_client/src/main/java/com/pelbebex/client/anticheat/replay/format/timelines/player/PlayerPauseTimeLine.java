/*
 * Records the recording game pausing or unpausing and replays it only as a change to the player
 * state. isPlayerMovementTimeline returns true and onPlayerStateUpdate sets the pause flag, while
 * runTimeLine does nothing, so the event touches no world. The stored form is a single byte: 1 for
 * pause, 0 for resume.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * The recording game was paused or unpaused. Layout: one pause byte.
 */
public class PlayerPauseTimeLine extends TimeLine<EmptyIdentifier> {
    /**
     * Every pause timeline returns this one shared identifier, so they cannot be told apart by
     * identifier.
     */
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    private final boolean pause;

    protected PlayerPauseTimeLine(boolean pause) {
        super(TimeLineType.PLAYER_PAUSE);
        this.pause = pause;
    }

    public boolean isPause() {
        return pause;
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
        // Copies the flag as it is, so a resume record clears a pause that an earlier record set.
        state.setPause(pause);
    }

    /**
     * No world effect; the state update carries the whole event.
     */
    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public ByteBuffer toBytes() {
        // Not built on super.toBytes, because the timeline has no world or position, only this
        // byte.
        return ByteBuffer.allocate(1).put((byte) (pause ? 1 : 0));
    }

    public static class PlayerPauseTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerPauseTimeLineFactory INSTANCE = new PlayerPauseTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Lists only its own type as inverse.
            return new TimeLineType[]{TimeLineType.PLAYER_PAUSE};
        }

        @Override
        public PlayerPauseTimeLineBuilder getBuilder() {
            return new PlayerPauseTimeLineBuilder();
        }

        @Override
        public PlayerPauseTimeLine getFromBytes(ByteBuffer buffer) {
            // Any nonzero byte reads as a pause, so both 1 and 5 give true; only 0 gives false.
            return new PlayerPauseTimeLine(buffer.get() != 0);
        }
    }

    public static class PlayerPauseTimeLineBuilder implements TimeLineBuilder {
        /**
         * Defaults to false, so a builder used without setPause records a resume.
         */
        private boolean pause;

        public PlayerPauseTimeLineBuilder setPause(boolean pause) {
            this.pause = pause;
            return this;
        }

        @Override
        public PlayerPauseTimeLine build() {
            return new PlayerPauseTimeLine(pause);
        }
    }
}
