/*
 * Decodes a player pose record that is no longer written and applies it to the replay player
 * state. The factory can read the record from bytes, but getBuilder throws
 * UnsupportedOperationException, so no new record of this type can be made. The pose byte is an
 * ordinal into class_4050.values() and is looked up only when onPlayerStateUpdate runs.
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

import net.minecraft.class_4050;
import net.minecraft.server.MinecraftServer;

/**
 * The recorded player's pose, as older recorders wrote it. Layout: the pose's ordinal, one byte.
 */
public class PlayerPoseTimeLine extends TimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * Kept raw as read; a negative or too large value fails only in onPlayerStateUpdate, with an
     * array index exception.
     */
    private final byte pose;

    protected PlayerPoseTimeLine(byte pose) {
        super(TimeLineType.PLAYER_POSE);
        this.pose = pose;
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
        // Ordinal lookup: byte 2 gives class_4050.values()[2], so the result depends on that
        // enum's order.
        state.setPose(class_4050.values()[pose]);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public ByteBuffer toBytes() {
        // Writes the byte back unchanged, so a record that was read can be stored again.
        return ByteBuffer.allocate(1).put(pose);
    }

    public static class PlayerPoseTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerPoseTimeLineFactory INSTANCE = new PlayerPoseTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[]{TimeLineType.PLAYER_POSE};
        }

        @Override
        public TimeLineBuilder getBuilder() {
            // Blocks any attempt to record this type; reading existing data still works through
            // getFromBytes.
            throw new UnsupportedOperationException("This timeline type is no longer recorded");
        }

        @Override
        public PlayerPoseTimeLine getFromBytes(ByteBuffer buffer) {
            return new PlayerPoseTimeLine(buffer.get());
        }
    }
}
