/*
 * Stores a combined move and turn of the recorded player and applies both to the replay player
 * state. The position part comes from PositionFTimeLine and its toBytes. This class appends yaw
 * and pitch as shorts, packed by RotationTimeLine.convertRotation and unpacked by convertValue.
 * Reading through the DeltaPositions overload also records the decoded position as the player's
 * base under PLAYER_KEY. The builder takes float angles and packs them only in build, so the
 * timeline holds only the short form.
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
 * The recorded player moved and turned. Layout: world byte, x, y, z floats, yaw and pitch shorts.
 * The recorder writes it as PLAYER_POSITION_DELTA when the previous position is in the same world.
 */
public class PlayerPositionTimeLine extends PositionFTimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * Packed rotation exactly as written to the stream, not an angle.
     */
    private final short yaw;
    private final short pitch;

    public PlayerPositionTimeLine(WorldTypes world, class_1160 position, short yaw, short pitch) {
        super(TimeLineType.PLAYER_POSITION, world, position);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Returns the packed short; RotationTimeLine.convertValue turns it back into an angle, as
     * onPlayerStateUpdate does.
     */
    public short getRawYaw() {
        return yaw;
    }

    public short getRawPitch() {
        return pitch;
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
        // Unpacks the shorts back into angles; squeezing a float into a short can lose precision,
        // so the result can differ slightly from the angle the builder was given.
        state.setYaw(RotationTimeLine.convertValue(yaw));
        state.setPitch(RotationTimeLine.convertValue(pitch));
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public ByteBuffer toBytes() {
        // The rewind lets remaining() cover the whole inherited part, which is 1 world byte plus
        // 12 float bytes as getFromBytes reads them; adding the 4 bytes here gives 17.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        return ByteBuffer.allocate(superBuffer.remaining() + 4)
                .put(superBuffer)
                .putShort(yaw)
                .putShort(pitch);
    }

    public static class PlayerPositionTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerPositionTimeLineFactory INSTANCE = new PlayerPositionTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[]{TimeLineType.PLAYER_POSITION};
        }

        @Override
        public PlayerPositionTimeLineBuilder getBuilder() {
            return new PlayerPositionTimeLineBuilder();
        }

        @Override
        public PlayerPositionTimeLine getFromBytes(ByteBuffer buffer) {
            // Same order as toBytes writes: world byte, three floats, then the yaw and pitch
            // shorts, taken left to right.
            WorldTypes world = WorldTypes.values()[buffer.get()];
            class_1160 position = new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            return new PlayerPositionTimeLine(world, position, buffer.getShort(), buffer.getShort());
        }

        @Override
        public PlayerPositionTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            // The full position read here becomes the player's base in deltas, under the same key
            // that PlayerPositionPosTimeLine uses.
            PlayerPositionTimeLine result = getFromBytes(buffer);
            deltas.store(DeltaPositions.PLAYER_KEY, result.getWorld(), result.getX(), result.getY(), result.getZ());
            return result;
        }
    }

    public static class PlayerPositionTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private class_1160 position;
        /**
         * Float angle until build packs it; it stays 0 if never set.
         */
        private float yaw;
        private float pitch;

        public PlayerPositionTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public PlayerPositionTimeLineBuilder setPosition(class_1160 position) {
            this.position = position;
            return this;
        }

        public PlayerPositionTimeLineBuilder setYaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public PlayerPositionTimeLineBuilder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        @Override
        public PlayerPositionTimeLine build() {
            // Packs both angles on every call, so a builder can be changed and built again to
            // produce a new timeline with freshly packed values.
            return new PlayerPositionTimeLine(world, position, RotationTimeLine.convertRotation(yaw), RotationTimeLine.convertRotation(pitch));
        }
    }
}
