/*
 * Records the dragon's death progress and phase as a three-byte entry. toBytes writes progress as
 * a short and then phase as a byte, and the factory reads them back in that order. The builder
 * collects both values for the recorder, and onInit passes them with the tick to the tracker's
 * dragon fight, while runTimeLine does nothing.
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

public class DragonDeathProgressTimeLine extends TimeLine<EmptyIdentifier> {

    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final int progress;
    private final int phase;

    protected DragonDeathProgressTimeLine(int progress, int phase) {
        super(TimeLineType.DRAGON_DEATH_PROGRESS);
        this.progress = progress;
        this.phase = phase;
    }

    public int getProgress() { return this.progress; }

    public int getPhase() { return this.phase; }

    @Override
    public ByteBuffer toBytes() {
        // Both values are narrowed by casts, so progress keeps only its low 16 bits and phase only
        // its low 8 bits.
        return ByteBuffer.allocate(3).putShort((short) this.getProgress()).put((byte) this.getPhase());
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker opponentPlayerTracker, MinecraftServer server, boolean silence) {}

    @Override
    public EmptyIdentifier getIdentifier() { return EMPTY; }

    @Override
    public void onInit(OpponentPlayerTracker opponentPlayerTracker, int tick) {
        opponentPlayerTracker.getDragonFight().onUpdateDeathProgress(tick, this.getProgress(), this.getPhase());
    }

    public static class DragonDeathProgressTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonDeathProgressTimeLineFactory INSTANCE = new DragonDeathProgressTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() { return new TimeLineType[0]; }

        @Override
        public DragonDeathProgressTimeLine.DragonDeathProgressTimeLineBuilder getBuilder() {
            return new DragonDeathProgressTimeLine.DragonDeathProgressTimeLineBuilder();
        }

        @Override
        public DragonDeathProgressTimeLine getFromBytes(ByteBuffer bb) {
            // getShort and get are signed, so a stored value above the signed range comes back
            // negative; for example, a phase of 200 is written as byte -56 and decoded as -56.
            return new DragonDeathProgressTimeLine(bb.getShort(), bb.get());
        }
    }

    public static class DragonDeathProgressTimeLineBuilder implements TimeLineBuilder {
        /**
         * Both default to 0 when their setter is not called.
         */
        private int progress;
        private int phase;

        public DragonDeathProgressTimeLineBuilder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public DragonDeathProgressTimeLineBuilder setPhase(int phase) {
            this.phase = phase;
            return this;
        }

        @Override
        public DragonDeathProgressTimeLine build() { return new DragonDeathProgressTimeLine(this.progress, this.phase); }
    }
}
