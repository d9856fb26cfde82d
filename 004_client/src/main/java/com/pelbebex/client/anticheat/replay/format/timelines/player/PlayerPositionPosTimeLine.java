/*
 * Stores a move of the recorded player with no turn, as a world and an absolute position, and
 * applies it to the replay player state. It is stored as a world ordinal byte and x, y, z floats
 * through the inherited toBytes and the factory's getFromBytes. The overload that takes
 * DeltaPositions decodes the same bytes and then records the decoded position as the player's base
 * under DeltaPositions.PLAYER_KEY, so the order in which records are read matters. Playback
 * changes only the world type and position in the state, and runTimeLine has no effect.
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
 * The recorded player moved without turning. Layout: world byte, x, y, z floats.
 */
public class PlayerPositionPosTimeLine extends PositionFTimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    public PlayerPositionPosTimeLine(WorldTypes world, class_1160 position) {
        super(TimeLineType.PLAYER_POSITION_POS, world, position);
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
        // Updates world type and position together; yaw and pitch stay as earlier records set
        // them.
        state.setWorldType(getWorld());
        state.setPos(getPosition());
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    public static class PlayerPositionPosTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerPositionPosTimeLineFactory INSTANCE = new PlayerPositionPosTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[]{TimeLineType.PLAYER_POSITION_POS};
        }

        @Override
        public PlayerPositionPosTimeLineBuilder getBuilder() {
            return new PlayerPositionPosTimeLineBuilder();
        }

        @Override
        public PlayerPositionPosTimeLine getFromBytes(ByteBuffer buffer) {
            // The world byte indexes WorldTypes.values(), and the three floats that follow are x,
            // y and z in argument order.
            WorldTypes world = WorldTypes.values()[buffer.get()];
            return new PlayerPositionPosTimeLine(world, new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat()));
        }

        @Override
        public PlayerPositionPosTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            // Decodes as usual first and then stores the absolute position with its world, so the
            // base held in deltas is the last full player position read through this overload.
            PlayerPositionPosTimeLine result = getFromBytes(buffer);
            deltas.store(DeltaPositions.PLAYER_KEY, result.getWorld(), result.getX(), result.getY(), result.getZ());
            return result;
        }
    }

    public static class PlayerPositionPosTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        /**
         * Passed on as it is; build does no check for an unset position.
         */
        private class_1160 position;

        public PlayerPositionPosTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public PlayerPositionPosTimeLineBuilder setPosition(class_1160 position) {
            this.position = position;
            return this;
        }

        @Override
        public PlayerPositionPosTimeLine build() {
            // The position is kept in full float form; only rotations are packed in this format.
            return new PlayerPositionPosTimeLine(world, position);
        }
    }
}
