/*
 * Base of every replay event: ties an entry to its TimeLineType, asks subclasses for their payload
 * bytes and identifier, and offers optional hooks for load time and for updating the recorded
 * player's state, all of which do nothing by default.
 */
package com.pelbebex.client.anticheat.replay.format.timelines;

import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.Identifier;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * One recorded event. toBytes writes only the payload; the type byte and the tick are written around
 * it by TimeLinePackage, and the type's factory reads the payload back in the same order.
 */
public abstract class TimeLine<T extends Identifier> {

    /**
     * Set once by the subclass constructor and never changed.
     */
    private final TimeLineType type;

    protected TimeLine(TimeLineType type) {
        this.type = type;
    }

    public TimeLineType getType() {
        return this.type;
    }

    /**
     * The returned buffer holds only this entry's fields; subclasses such as RotationTimeLine
     * rewind the parent's buffer before copying it into theirs.
     */
    public abstract ByteBuffer toBytes();

    /**
     * Key of the thing this entry changes; entries with equal identifiers replace each other on seek.
     */
    public abstract T getIdentifier();

    public abstract void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence);

    /**
     * Called once for each entry when the replay is loaded, with the tick it belongs to.
     */
    public void onInit(OpponentPlayerTracker tracker, int tick) {
    }

    /**
     * Entries that change the recorded player's own state answer true and apply it in onPlayerStateUpdate.
     */
    public boolean isPlayerMovementTimeline() {
        return false;
    }

    public void onPlayerStateUpdate(ReplayPlayerState state) {
    }

}
