/*
 * Records which hand a replayed player is using, and whether that use finished, packed into one
 * byte. During playback onPlayerStateUpdate copies the hand into the player state. runTimeLine
 * acts only on finished entries, and then makes the replayed entity finish its item use. The
 * nested factory decodes the byte and the builder packs it, while a static pendingFinish flag, set
 * by markFinished and cleared by consumeFinished, is shared by every instance.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

public class PlayerUseTimeLine extends TimeLine<EmptyIdentifier> {

    /**
     * These hand codes fit the two-bit field selected by HAND_MASK, so none of them overlaps
     * FINISHED_FLAG.
     */
    public static final int USE_NONE = 0;
    public static final int USE_MAIN_HAND = 1;
    public static final int USE_OFF_HAND = 2;
    /**
     * The low two bits hold the hand and bit 2 marks a finished use, so a state byte spans 0 to 7.
     */
    private static final int HAND_MASK = 0b011;
    private static final int FINISHED_FLAG = 0b100;

    /**
     * Being static, one flag serves the whole process rather than a single timeline entry.
     */
    private static boolean pendingFinish = false;

    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    private final byte state;

    protected PlayerUseTimeLine(byte state) {
        super(TimeLineType.PLAYER_USE);
        this.state = state;
    }

    public static void markFinished() {
        pendingFinish = true;
    }

    /**
     * Read-and-clear: it returns true at most once per markFinished call, and a second call with
     * no mark in between returns false.
     */
    public static boolean consumeFinished() {
        boolean finished = pendingFinish;
        pendingFinish = false;
        return finished;
    }

    public int getUsingHand() {
        return state & HAND_MASK;
    }

    public boolean isFinished() {
        return (state & FINISHED_FLAG) != 0;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Silent passes skip the finish side effect; the hand still reaches the player state
        // through onPlayerStateUpdate.
        if (silence) {
            return;
        }
        if (isFinished()) {
            // The tracked target is cast to ReplayPlayerEntity, so any other target type throws
            // ClassCastException here.
            ReplayPlayerEntity player = (ReplayPlayerEntity) tracker.getReplayPlayerTracker().getEntityTracker().getTarget();
            if (player.field_6002 != null) {
                player.finishItemUse();
            }
        }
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
        state.setUsingHand(getUsingHand());
    }

    @Override
    public ByteBuffer toBytes() {
        // The position is left after the single byte, not flipped, so a reader must rewind before
        // reading it.
        return ByteBuffer.allocate(1).put(this.state);
    }

    public static class PlayerUseTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

        public static final PlayerUseTimeLineFactory INSTANCE = new PlayerUseTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] {TimeLineType.PLAYER_USE};
        }

        @Override
        public PlayerUseTimeLineBuilder getBuilder() {
            return new PlayerUseTimeLineBuilder();
        }

        @Override
        public PlayerUseTimeLine getFromBytes(ByteBuffer buffer) {
            return new PlayerUseTimeLine(buffer.get());
        }

    }

    public static class PlayerUseTimeLineBuilder implements TimeLineBuilder {

        private int usingHand;
        private boolean finished;

        public PlayerUseTimeLineBuilder setUsingHand(int usingHand) {
            this.usingHand = usingHand;
            return this;
        }

        public PlayerUseTimeLineBuilder setFinished(boolean finished) {
            this.finished = finished;
            return this;
        }

        @Override
        public PlayerUseTimeLine build() {
            // & binds tighter than |, so the hand is masked to two bits before the flag is ORed
            // in; off hand plus finished gives 2 | 4 = 6, and a hand value of 5 keeps only 1.
            return new PlayerUseTimeLine((byte) (usingHand & HAND_MASK | (finished ? FINISHED_FLAG : 0)));
        }

    }

}
