/*
 * Records the dragon's target point, which may be absent, and on playback init passes it or null,
 * with the playback tick, to the tracker's dragon fight. toBytes and the factory share a layout: a
 * presence flag byte followed, when the target is present, by three floats. The builder holds a
 * nullable target that defaults to null.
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

import org.jetbrains.annotations.Nullable;

public class DragonTargetTimeLine extends TimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    @Nullable
    private final class_243 target;

    protected DragonTargetTimeLine(@Nullable class_243 target) {
        super(TimeLineType.DRAGON_TARGET);
        this.target = target;
    }

    @Override
    public ByteBuffer toBytes() {
        if (target == null)
            return ByteBuffer.allocate(1).put((byte) 0);
        // One flag byte plus three four-byte floats gives 13 bytes. The components field_1352,
        // field_1351 and field_1350 are narrowed to float, so the replayed point may differ
        // slightly from the recorded one.
        return ByteBuffer.allocate(13).put((byte) 1)
                .putFloat((float) target.field_1352).putFloat((float) target.field_1351).putFloat((float) target.field_1350);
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
        opponentPlayerTracker.getDragonFight().onUpdateTarget(playbackTick, target);
    }

    public static class DragonTargetTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonTargetTimeLineFactory INSTANCE = new DragonTargetTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public DragonTargetTimeLineBuilder getBuilder() {
            return new DragonTargetTimeLineBuilder();
        }

        @Override
        public DragonTargetTimeLine getFromBytes(ByteBuffer buffer) {
            // Only a flag of exactly 0 means null. Any other flag value reads the following 12
            // bytes as the three components, in the order they were written.
            if (buffer.get() == 0)
                return new DragonTargetTimeLine(null);
            return new DragonTargetTimeLine(new class_243(buffer.getFloat(), buffer.getFloat(), buffer.getFloat()));
        }
    }

    public static class DragonTargetTimeLineBuilder implements TimeLineBuilder {
        @Nullable
        private class_243 target;

        public DragonTargetTimeLineBuilder setTarget(@Nullable class_243 target) {
            this.target = target;
            return this;
        }

        @Override
        public DragonTargetTimeLine build() {
            return new DragonTargetTimeLine(target);
        }
    }
}
