/*
 * Records whether the player is in a portal as one replay timeline entry. The builder holds the
 * flag, build passes it to the timeline, toBytes writes it as one byte and the factory singleton
 * reads that byte back into a new timeline. At playback runTimeLine does nothing, and
 * onPlayerStateUpdate copies the flag into the player state.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

public class PlayerPortalTimeLine extends TimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    private final boolean inPortal;

    protected PlayerPortalTimeLine(boolean inPortal) {
        super(TimeLineType.PLAYER_PORTAL);
        this.inPortal = inPortal;
    }

    public boolean isInPortal() {
        return inPortal;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public boolean isPlayerMovementTimeline() {
        return true;
    }

    @Override
    public void onPlayerStateUpdate(ReplayPlayerState state) {
        state.setInPortal(inPortal);
    }

    @Override
    public ByteBuffer toBytes() {
        // Encodes true as 1 and false as 0 in a buffer of exactly one byte, the single byte
        // getFromBytes reads.
        return ByteBuffer.allocate(1).put((byte) (inPortal ? 1 : 0));
    }

    public static class PlayerPortalTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerPortalTimeLineFactory INSTANCE = new PlayerPortalTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Lists only PLAYER_PORTAL, the same type this timeline passes to its superclass.
            return new TimeLineType[]{ TimeLineType.PLAYER_PORTAL };
        }

        @Override
        public PlayerPortalTimeLineBuilder getBuilder() {
            return new PlayerPortalTimeLineBuilder();
        }

        @Override
        public PlayerPortalTimeLine getFromBytes(ByteBuffer buffer) {
            // Any nonzero byte decodes as true, so only 0 means the player is not in a portal.
            return new PlayerPortalTimeLine(buffer.get() != 0);
        }
    }

    public static class PlayerPortalTimeLineBuilder implements TimeLineBuilder {
        /**
         * Starts false, so a builder used without setInPortal records the player as not in a
         * portal.
         */
        private boolean inPortal;

        public PlayerPortalTimeLineBuilder setInPortal(boolean inPortal) {
            this.inPortal = inPortal;
            return this;
        }

        @Override
        public PlayerPortalTimeLine build() {
            return new PlayerPortalTimeLine(this.inPortal);
        }
    }
}
