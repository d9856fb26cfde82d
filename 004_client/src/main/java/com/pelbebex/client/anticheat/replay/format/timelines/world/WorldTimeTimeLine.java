/*
 * Records a time-of-day value for a replay. The entry does nothing when run; onInit registers the
 * value with the tracker at the entry's tick instead. The factory reads the value, and toBytes
 * writes it, as one 8-byte long.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.world;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

public class WorldTimeTimeLine extends TimeLine<EmptyIdentifier> {

    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final long timeOfDay;

    protected WorldTimeTimeLine(long timeOfDay) {
        super(TimeLineType.WORLD_TIME);
        this.timeOfDay = timeOfDay;
    }

    public long getTimeOfDay() {
        return this.timeOfDay;
    }

    /**
     * Running has no effect; the value acts only through the tracker registration made in onInit.
     */
    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
    }

    @Override
    public void onInit(OpponentPlayerTracker tracker, int tick) {
        // The tick supplied at init is paired with the stored value, so each entry adds exactly
        // one time change to the tracker.
        tracker.addTimeOfDayChange(tick, this.timeOfDay);
    }

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public ByteBuffer toBytes() {
        // Eight bytes in ByteBuffer's default big-endian order, matching getLong in the factory;
        // the position is left at the end of the buffer.
        return ByteBuffer.allocate(8).putLong(this.timeOfDay);
    }

    public static class WorldTimeTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

        public static final WorldTimeTimeLineFactory INSTANCE = new WorldTimeTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] {TimeLineType.WORLD_TIME};
        }

        @Override
        public WorldTimeTimeLineBuilder getBuilder() {
            return new WorldTimeTimeLineBuilder();
        }

        @Override
        public WorldTimeTimeLine getFromBytes(ByteBuffer buffer) {
            return new WorldTimeTimeLine(buffer.getLong());
        }

    }

    public static class WorldTimeTimeLineBuilder implements TimeLineBuilder {

        /**
         * Zero unless setTimeOfDay is called before build.
         */
        private long timeOfDay;

        public WorldTimeTimeLineBuilder setTimeOfDay(long timeOfDay) {
            this.timeOfDay = timeOfDay;
            return this;
        }

        @Override
        public WorldTimeTimeLine build() {
            return new WorldTimeTimeLine(this.timeOfDay);
        }

    }

}
