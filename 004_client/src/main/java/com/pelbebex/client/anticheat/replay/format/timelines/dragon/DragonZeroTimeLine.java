/*
 * Records one of two outcomes for the dragon's zero state: it either flew away, or was reached
 * with a spawn yaw, a node, a target point and a clockwise flag. toBytes and the factory use a tag
 * byte to choose between a one-byte flew-away record and a 19-byte reached record. onInit
 * dispatches to onZeroFlewAway or onZeroReached on the tracker's dragon fight, passing the
 * playback tick. The builder collects either case before build.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_243;
import net.minecraft.server.MinecraftServer;

public class DragonZeroTimeLine extends TimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * Tag byte for the flew-away case. The reached case writes 0, and the decoder treats every tag
     * other than 1 as reached.
     */
    private static final int FLEW_AWAY = 1;

    private final boolean flewAway;
    private final float spawnYaw;
    private final int node;
    private final class_243 target;
    private final boolean clockwise;

    protected DragonZeroTimeLine(boolean flewAway, float spawnYaw, int node, class_243 target, boolean clockwise) {
        super(TimeLineType.DRAGON_ZERO);
        this.flewAway = flewAway;
        this.spawnYaw = spawnYaw;
        this.node = node;
        this.target = target;
        this.clockwise = clockwise;
    }

    @Override
    public ByteBuffer toBytes() {
        if (flewAway)
            return ByteBuffer.allocate(1).put((byte) FLEW_AWAY);
        // Layout: tag (1) + spawnYaw (4) + node (1) + three float components (12) + clockwise (1)
        // = 19 bytes. target must be non-null here because its fields are read, and node is cut to
        // one byte.
        return ByteBuffer.allocate(19).put((byte) 0)
                .putFloat(spawnYaw).put((byte) node)
                .putFloat((float) target.field_1352).putFloat((float) target.field_1351).putFloat((float) target.field_1350)
                .put((byte) (clockwise ? 1 : 0));
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker opponentPlayerTracker, MinecraftServer server, boolean run) {

    }

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public void onInit(OpponentPlayerTracker opponentPlayerTracker, int playbackTick) {
        if (flewAway)
            opponentPlayerTracker.getDragonFight().onZeroFlewAway(playbackTick);
        else
            opponentPlayerTracker.getDragonFight().onZeroReached(playbackTick, spawnYaw, node, target, clockwise);
    }

    public static class DragonZeroTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonZeroTimeLineFactory INSTANCE = new DragonZeroTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public DragonZeroTimeLineBuilder getBuilder() {
            return new DragonZeroTimeLineBuilder();
        }

        @Override
        public DragonZeroTimeLine getFromBytes(ByteBuffer buffer) {
            // The flew-away instance gets the same placeholder values as the builder defaults, so
            // a decoded record matches one built with only setFlewAway.
            if (buffer.get() == FLEW_AWAY)
                return new DragonZeroTimeLine(true, 0f, -1, class_243.field_1353, false);

            float spawnYaw = buffer.getFloat();
            // Read signed, so the builder's default node of -1, written as byte 0xFF, comes back
            // as -1. Indexes above 127 come back negative.
            int node = buffer.get();
            class_243 target = new class_243(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            boolean clockwise = buffer.get() != 0;
            return new DragonZeroTimeLine(false, spawnYaw, node, target, clockwise);
        }
    }

    public static class DragonZeroTimeLineBuilder implements TimeLineBuilder {
        private boolean flewAway;
        private float spawnYaw = 0f;
        private int node = -1;
        private class_243 target = class_243.field_1353;
        private boolean clockwise = false;

        /**
         * Only sets the flag. If setReached is also called, flewAway still wins in toBytes and
         * onInit, and the reached values are neither written nor passed on.
         */
        public DragonZeroTimeLineBuilder setFlewAway() {
            this.flewAway = true;
            return this;
        }

        public DragonZeroTimeLineBuilder setReached(float spawnYaw, int node, class_243 target, boolean clockwise) {
            this.spawnYaw = spawnYaw;
            this.node = node;
            this.target = target;
            this.clockwise = clockwise;
            return this;
        }

        @Override
        public DragonZeroTimeLine build() {
            return new DragonZeroTimeLine(flewAway, spawnYaw, node, target, clockwise);
        }
    }
}
