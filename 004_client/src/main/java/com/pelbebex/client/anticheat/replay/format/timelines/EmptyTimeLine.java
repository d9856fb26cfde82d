/*
 * A placeholder entry that carries nothing and does nothing on playback; its factory builds it
 * from no bytes and toBytes writes none, so only the type byte and tick written around it take up
 * space.
 */
package com.pelbebex.client.anticheat.replay.format.timelines;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * An entry with no payload and no effect. Legacy debug ids are read as this.
 */
public class EmptyTimeLine extends TimeLine<EmptyIdentifier> {

    /**
     * One shared key for every empty entry, so all of them count as the same thing on seek.
     */
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    protected EmptyTimeLine() {
        super(TimeLineType.EMPTY);
    }

    @Override
    public ByteBuffer toBytes() {
        return ByteBuffer.allocate(0);
    }

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
    }

    public static class EmptyTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final EmptyTimeLineFactory INSTANCE = new EmptyTimeLineFactory();

        @Override
        public TimeLineBuilder getBuilder() {
            // Refers to the protected constructor, which this nested factory can reach because it
            // sits inside EmptyTimeLine.
            return EmptyTimeLine::new;
        }

        @Override
        public EmptyTimeLine getFromBytes(ByteBuffer buffer) {
            // Consumes nothing, leaving the buffer position unchanged.
            return new EmptyTimeLine();
        }

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }
    }
}
