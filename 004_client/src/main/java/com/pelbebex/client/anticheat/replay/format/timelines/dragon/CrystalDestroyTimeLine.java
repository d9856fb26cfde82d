/*
 * Keeps old replays readable when they hold crystal destruction entries. The factory decodes the
 * single index byte, but nothing new is built: getBuilder throws, playback does nothing and there
 * are no inverted types. toBytes still writes the same single byte, so an entry that was read can
 * be written out again unchanged.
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
 * An end crystal was destroyed, as older recorders wrote it: the index of the spike it stood on.
 * Layout: destroy index byte. Read from older files only; the crystals are in the End's own world.
 */
public class CrystalDestroyTimeLine extends TimeLine<EmptyIdentifier> {
    /**
     * One shared EmptyIdentifier serves every entry, since the entry has no world or position to
     * key on.
     */
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    private final byte destroyIndex;

    protected CrystalDestroyTimeLine(byte destroyIndex) {
        super(TimeLineType.DRAGON_CRYSTAL_UPDATE);
        this.destroyIndex = destroyIndex;
    }

    public byte getDestroyIndex() {
        return destroyIndex;
    }

    @Override
    public ByteBuffer toBytes() {
        // Exactly one byte, the same one the factory reads.
        return ByteBuffer.allocate(1).put(destroyIndex);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    public static class CrystalDestroyTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final CrystalDestroyTimeLineFactory INSTANCE = new CrystalDestroyTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public TimeLineBuilder getBuilder() {
            // Any attempt to record this type ends here with an exception.
            throw new UnsupportedOperationException("This timeline type is no longer recorded");
        }

        @Override
        public CrystalDestroyTimeLine getFromBytes(ByteBuffer buffer) {
            return new CrystalDestroyTimeLine(buffer.get());
        }
    }
}
