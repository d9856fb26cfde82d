/*
 * The contract for the per-type factories that LegacyTimeLineType stores. Each factory supplies a
 * builder, parses a timeline from a buffer (optionally with shared DeltaPositions state that the
 * default overload ignores), and lists its inverted types. defaultExecute does nothing unless
 * overridden and receives the holder typed by H.
 */
package com.pelbebex.client.anticheat.replay.format;

import com.pelbebex.client.anticheat.replay.format.identifier.Identifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

public interface TimeLineFactorySingleton<H extends Identifier> {

    TimeLineBuilder getBuilder();

    TimeLine<?> getFromBytes(ByteBuffer byteBuffer);

    /**
     * Reads the timeline from bytes with the given delta position state.
     * By default the delta state is ignored and the plain byte reader is used.
     */
    default TimeLine<?> getFromBytes(ByteBuffer byteBuffer, DeltaPositions deltaPositions) {
        return getFromBytes(byteBuffer);
    }

    default void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, H holder) {
    }

    TimeLineType[] getInvertedTypes();

}
