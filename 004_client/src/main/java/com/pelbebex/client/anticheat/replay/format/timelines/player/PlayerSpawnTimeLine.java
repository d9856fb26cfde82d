/*
 * Captures where and how the replayed player appears and applies it to the player state during
 * playback. The entry holds a world, a float position and two rotations packed into shorts. The
 * builder packs float yaw and pitch with RotationTimeLine.convertRotation, and toBytes appends the
 * two shorts after the parent's world and position bytes. The factory reads everything back in
 * that order, and onPlayerStateUpdate unpacks the rotations with convertValue. Running the entry
 * does nothing; its effect comes from the tracker's state rebuild, since it counts as a movement
 * entry.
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
 * The recorded player (re)spawned into a world. Layout: world byte, x, y, z floats, yaw and pitch shorts.
 */
public class PlayerSpawnTimeLine extends PositionFTimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * Packed rotation as produced by RotationTimeLine.convertRotation; it is unpacked only when
     * applied to the state.
     */
    private final short yaw;
    private final short pitch;

    protected PlayerSpawnTimeLine(WorldTypes world, class_1160 position, short yaw, short pitch) {
        super(TimeLineType.PLAYER_SPAWN, world, position);
        this.yaw = yaw;
        this.pitch = pitch;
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
        state.setWorldType(getWorld());
        state.setPos(getPosition());
        state.setYaw(RotationTimeLine.convertValue(yaw));
        state.setPitch(RotationTimeLine.convertValue(pitch));
        // Clearing death here makes the tracker's rebuild log a death change to false at this tick
        // whenever the previous tick was dead.
        state.setDeath(false);
        state.setVisible(true);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public ByteBuffer toBytes() {
        // Rewinds the parent's buffer so put copies it from position zero; after the rewind,
        // remaining is its full limit, and four more bytes hold the two shorts.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        return ByteBuffer.allocate(superBuffer.remaining() + 4)
                .put(superBuffer)
                .putShort(yaw)
                .putShort(pitch);
    }

    public static class PlayerSpawnTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerSpawnTimeLineFactory INSTANCE = new PlayerSpawnTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Spawn and remove share one group of replaceable state, so a backward seek restores
            // whichever came last at or before the target. Keys of two types match only when both
            // types yield the same group.
            return new TimeLineType[]{TimeLineType.PLAYER_SPAWN, TimeLineType.PLAYER_REMOVE};
        }

        @Override
        public PlayerSpawnTimeLineBuilder getBuilder() {
            return new PlayerSpawnTimeLineBuilder();
        }

        @Override
        public PlayerSpawnTimeLine getFromBytes(ByteBuffer buffer) {
            // The world byte is an index into WorldTypes.values(), so the enum's order is part of
            // the stored format.
            WorldTypes world = WorldTypes.values()[buffer.get()];
            class_1160 position = new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            // Arguments are evaluated left to right, so the first short read becomes the yaw and
            // the second the pitch, matching toBytes.
            return new PlayerSpawnTimeLine(world, position, buffer.getShort(), buffer.getShort());
        }
    }

    public static class PlayerSpawnTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private class_1160 position;
        /**
         * Yaw and pitch stay 0 if unset, while an unset world or position reaches the constructor
         * as null.
         */
        private float yaw;
        private float pitch;

        public PlayerSpawnTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public PlayerSpawnTimeLineBuilder setPosition(class_1160 position) {
            this.position = position;
            return this;
        }

        public PlayerSpawnTimeLineBuilder setYaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public PlayerSpawnTimeLineBuilder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        @Override
        public PlayerSpawnTimeLine build() {
            return new PlayerSpawnTimeLine(world, position, RotationTimeLine.convertRotation(yaw), RotationTimeLine.convertRotation(pitch));
        }
    }
}
