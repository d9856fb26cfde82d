/*
 * Stores a turn of the recorded player with no change of position and applies it to the replay
 * player state. The builder takes yaw and pitch as float angles and packs each into a short with
 * convertRotation. The inherited toBytes writes, and getFromBytes reads, a world ordinal byte
 * followed by the yaw and pitch shorts. On playback, onPlayerStateUpdate sets only yaw and pitch,
 * and runTimeLine has no effect on the world.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.PositionFTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.server.MinecraftServer;

/**
 * The recorded player turned without moving. Layout: world byte, yaw and pitch shorts.
 */
public class PlayerPositionLookTimeLine extends RotationTimeLine<EmptyIdentifier> {
    /**
     * Shared by all instances, so these records carry no identifier of their own.
     */
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    protected PlayerPositionLookTimeLine(WorldTypes world, short yaw, short pitch) {
        super(TimeLineType.PLAYER_POSITION_LOOK, world, yaw, pitch);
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
        // Yaw and pitch come from the inherited getters; the position and world type in the state
        // stay as earlier records left them.
        state.setYaw(getYaw());
        state.setPitch(getPitch());
    }

    /**
     * No world effect; everything happens in onPlayerStateUpdate.
     */
    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    public static class PlayerPositionLookTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerPositionLookTimeLineFactory INSTANCE = new PlayerPositionLookTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[]{TimeLineType.PLAYER_POSITION_LOOK};
        }

        @Override
        public PlayerPositionLookTimeLineBuilder getBuilder() {
            return new PlayerPositionLookTimeLineBuilder();
        }

        @Override
        public PlayerPositionLookTimeLine getFromBytes(ByteBuffer buffer) {
            // Arguments are evaluated left to right, so the world byte is read first, then yaw,
            // then pitch, matching the stored order.
            return new PlayerPositionLookTimeLine(WorldTypes.values()[buffer.get()], buffer.getShort(), buffer.getShort());
        }
    }

    public static class PlayerPositionLookTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        /**
         * Held as a float angle until build packs it into a short; it stays 0 if never set.
         */
        private float yaw;
        private float pitch;

        public PlayerPositionLookTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public PlayerPositionLookTimeLineBuilder setYaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public PlayerPositionLookTimeLineBuilder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        @Override
        public PlayerPositionLookTimeLine build() {
            // Packing happens only here, so the timeline itself holds only the short form of each
            // angle.
            return new PlayerPositionLookTimeLine(world, convertRotation(yaw), convertRotation(pitch));
        }
    }
}
