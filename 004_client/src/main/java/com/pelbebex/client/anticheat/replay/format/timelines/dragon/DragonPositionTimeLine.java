/*
 * Records the Ender Dragon's pose: a float position, plus a yaw and pitch packed into shorts by
 * RotationTimeLine.convertRotation. The builder takes float angles and converts them in build. The
 * factory reads the 16 bytes back, and its delta reader also stores the position under
 * DeltaPositions.DRAGON_KEY in the End, as the base for later delta entries. Playback does
 * nothing; onInit turns the shorts back with convertValue and hands the pose to the dragon fight.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.DeltaPositions;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.server.MinecraftServer;

/**
 * The Ender Dragon's position and rotation, always in the End. Layout: x, y, z floats, yaw and pitch
 * shorts. The recorder writes it as DRAGON_MOVE_DELTA once a previous position is known.
 */
public class DragonPositionTimeLine extends TimeLine<EmptyIdentifier> {
    /**
     * One shared identifier serves every entry, since there is only one dragon to key on.
     */
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * getPosition returns this same object, not a copy.
     */
    private final class_1160 position;
    /**
     * Rotation as stored in the file; getRawYaw and getRawPitch return it unconverted.
     */
    private final short yaw;
    private final short pitch;

    public DragonPositionTimeLine(class_1160 position, short yaw, short pitch) {
        super(TimeLineType.DRAGON_MOVE);
        this.position = position;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_1160 getPosition() {
        return position;
    }

    public short getRawYaw() {
        return yaw;
    }

    public short getRawPitch() {
        return pitch;
    }

    @Override
    public ByteBuffer toBytes() {
        // 16 bytes: three 4-byte floats for x, y and z, then two 2-byte shorts for yaw and pitch.
        return ByteBuffer.allocate(16)
                .putFloat(position.method_4943())
                .putFloat(position.method_4945())
                .putFloat(position.method_4947())
                .putShort(yaw)
                .putShort(pitch);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    /**
     * Gives the recorded pose to the dragon fight at this tick.
     */
    @Override
    public void onInit(OpponentPlayerTracker tracker, int tick) {
        // Turns the stored shorts back into angles with convertValue before handing the pose on
        // with this tick.
        tracker.getDragonFight().onUpdatePosition(tick, position, RotationTimeLine.convertValue(yaw), RotationTimeLine.convertValue(pitch));
    }

    public static class DragonPositionTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonPositionTimeLineFactory INSTANCE = new DragonPositionTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public DragonPositionTimeLineBuilder getBuilder() {
            return new DragonPositionTimeLineBuilder();
        }

        @Override
        public DragonPositionTimeLine getFromBytes(ByteBuffer buffer) {
            // Java evaluates the arguments left to right, so the floats are read x, y, z, the
            // order toBytes writes them.
            class_1160 position = new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            return new DragonPositionTimeLine(position, buffer.getShort(), buffer.getShort());
        }

        @Override
        public DragonPositionTimeLine getFromBytes(ByteBuffer buffer, DeltaPositions deltas) {
            DragonPositionTimeLine result = getFromBytes(buffer);
            // The world is always WorldTypes.END here, because the entry itself stores no world.
            deltas.store(DeltaPositions.DRAGON_KEY, WorldTypes.END, result.position.method_4943(), result.position.method_4945(), result.position.method_4947());
            return result;
        }
    }

    public static class DragonPositionTimeLineBuilder implements TimeLineBuilder {
        private class_1160 position;
        /**
         * The float angles are converted only in build, so the setters can be called in any order.
         */
        private float yaw;
        private float pitch;

        public DragonPositionTimeLineBuilder setPosition(class_1160 position) {
            this.position = position;
            return this;
        }

        public DragonPositionTimeLineBuilder setYaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public DragonPositionTimeLineBuilder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        @Override
        public DragonPositionTimeLine build() {
            // The position is passed on as set; if setPosition was never called it stays null, and
            // toBytes throws on it.
            return new DragonPositionTimeLine(position, RotationTimeLine.convertRotation(yaw), RotationTimeLine.convertRotation(pitch));
        }
    }
}
