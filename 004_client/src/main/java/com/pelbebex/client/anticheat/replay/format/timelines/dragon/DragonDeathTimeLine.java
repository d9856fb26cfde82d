/*
 * Marks the Ender Dragon's death in a replay with an entry that carries no data. The builder is a
 * constructor reference, toBytes writes an empty buffer and the factory reads nothing, so the
 * entry's type is its whole content. Playback does nothing.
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
 * The Ender Dragon died. No payload; the first tick holding one is the replay's dragon-death
 * align point.
 */
public class DragonDeathTimeLine extends TimeLine<EmptyIdentifier> {
    /**
     * One shared identifier serves every entry, since a death has no key of its own.
     */
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    protected DragonDeathTimeLine() {
        super(TimeLineType.DRAGON_DEATH);
    }

    @Override
    public ByteBuffer toBytes() {
        // Zero bytes; the factory consumes none either, so the reader stays aligned with the next
        // entry.
        return ByteBuffer.allocate(0);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    public static class DragonDeathTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final DragonDeathTimeLineFactory INSTANCE = new DragonDeathTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public TimeLineBuilder getBuilder() {
            // TimeLineBuilder is the target of a constructor reference here, so build() creates a
            // new entry with nothing to set.
            return DragonDeathTimeLine::new;
        }

        @Override
        public DragonDeathTimeLine getFromBytes(ByteBuffer buffer) {
            // Reads nothing from the buffer, matching the empty toBytes.
            return new DragonDeathTimeLine();
        }
    }
}
