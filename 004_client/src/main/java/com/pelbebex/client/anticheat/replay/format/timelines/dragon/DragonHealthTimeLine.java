/*
 * Records the Ender Dragon's health as a four-byte int. The value is handed to the replay's dragon
 * fight when the entry is initialised, not when it is played, and runTimeLine does nothing. The
 * builder and factory just carry the int, and the type has no inverted types.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * The Ender Dragon's health after a hit, rounded up. Layout: health int.
 */
public class DragonHealthTimeLine extends TimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * Stored as the int it was given, with no range check.
     */
    private final int health;

    protected DragonHealthTimeLine(int health) {
        super(TimeLineType.DRAGON_HEALTH_UPDATE);
        this.health = health;
    }

    public int getHealth() {
        return health;
    }

    @Override
    public ByteBuffer toBytes() {
        // Four bytes, big-endian by ByteBuffer's default, matching getInt in the factory.
        return ByteBuffer.allocate(4).putInt(health);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    /**
     * Gives the recorded health to the dragon fight at this tick.
     */
    @Override
    public void onInit(OpponentPlayerTracker tracker, int tick) {
        // Passes the entry's own tick along, so the dragon fight can place the value in time.
        tracker.getDragonFight().onUpdateHealth(tick, health);
    }

    public static class DragonHealthTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonHealthTimeLineFactory INSTANCE = new DragonHealthTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public DragonHealthTimeLineBuilder getBuilder() {
            return new DragonHealthTimeLineBuilder();
        }

        @Override
        public DragonHealthTimeLine getFromBytes(ByteBuffer buffer) {
            return new DragonHealthTimeLine(buffer.getInt());
        }
    }

    public static class DragonHealthTimeLineBuilder implements TimeLineBuilder {
        /**
         * Stays 0 unless setHealth is called.
         */
        private int health;

        public DragonHealthTimeLineBuilder setHealth(int health) {
            this.health = health;
            return this;
        }

        @Override
        public DragonHealthTimeLine build() {
            return new DragonHealthTimeLine(health);
        }
    }
}
