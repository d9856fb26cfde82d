/*
 * Records a single dragon phase value and replays it in onInit by passing it, with the playback
 * tick, to the tracker's dragon fight. toBytes writes the value as one byte and the factory reads
 * it back. The builder supplies the value, which stays 0 when setPhase is never called.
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

public class DragonPhaseTimeLine extends TimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final int phase;

    protected DragonPhaseTimeLine(int phase) {
        super(TimeLineType.DRAGON_PHASE);
        this.phase = phase;
    }

    public int getPhase() {
        return phase;
    }

    @Override
    public ByteBuffer toBytes() {
        // The phase is narrowed to one byte, so the buffer is exactly one byte long and is left
        // with its position at the end.
        return ByteBuffer.allocate(1).put((byte) phase);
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
        opponentPlayerTracker.getDragonFight().onUpdatePhase(playbackTick, phase);
    }

    public static class DragonPhaseTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonPhaseTimeLineFactory INSTANCE = new DragonPhaseTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public DragonPhaseTimeLineBuilder getBuilder() {
            return new DragonPhaseTimeLineBuilder();
        }

        @Override
        public DragonPhaseTimeLine getFromBytes(ByteBuffer buffer) {
            // buffer.get() is signed and is widened to int without masking, so a written phase of
            // 200 comes back as -56. Only values in -128 to 127 round-trip unchanged.
            return new DragonPhaseTimeLine(buffer.get());
        }
    }

    public static class DragonPhaseTimeLineBuilder implements TimeLineBuilder {
        private int phase;

        public DragonPhaseTimeLineBuilder setPhase(int phase) {
            this.phase = phase;
            return this;
        }

        @Override
        public DragonPhaseTimeLine build() {
            return new DragonPhaseTimeLine(phase);
        }
    }
}
