/*
 * Marks the recorded player leaving play, either by dying or by leaving the world, and applies it
 * to the replay player state. It adds one death byte after the world ordinal byte written by
 * WorldTimeLine's toBytes, and the factory reads both back in that order. The two cases change
 * different state: a death sets the death flag, and a leave hides the player. runTimeLine does
 * nothing in the world.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.WorldTimeLine;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * The recorded player died (death) or left the world. Layout: world byte, death byte.
 */
public class PlayerRemoveTimeLine extends WorldTimeLine<EmptyIdentifier> {
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
    /**
     * True for a death, false for leaving the world; stored as 1 or 0.
     */
    private final boolean death;

    protected PlayerRemoveTimeLine(WorldTypes world, boolean death) {
        super(TimeLineType.PLAYER_REMOVE, world);
        this.death = death;
    }

    public boolean isDeath() {
        return death;
    }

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
        // Each case changes only one field: a death leaves visibility as it was, and a leave
        // leaves the death flag as it was.
        if (death) state.setDeath(true);
        else state.setVisible(false);
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {}

    @Override
    public ByteBuffer toBytes() {
        // The rewind lets the world byte be copied in full, so the result is 2 bytes: the world
        // ordinal, then the death flag.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        return ByteBuffer.allocate(superBuffer.remaining() + 1)
                .put(superBuffer)
                .put((byte) (death ? 1 : 0));
    }

    public static class PlayerRemoveTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerRemoveTimeLineFactory INSTANCE = new PlayerRemoveTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Names PLAYER_SPAWN and PLAYER_REMOVE as the types inverse to this one.
            return new TimeLineType[]{TimeLineType.PLAYER_SPAWN, TimeLineType.PLAYER_REMOVE};
        }

        @Override
        public PlayerRemoveTimeLineBuilder getBuilder() {
            return new PlayerRemoveTimeLineBuilder();
        }

        @Override
        public PlayerRemoveTimeLine getFromBytes(ByteBuffer buffer) {
            // The world byte is read first, then the death byte, by left-to-right argument
            // evaluation; any nonzero death byte means a death.
            return new PlayerRemoveTimeLine(WorldTypes.values()[buffer.get()], buffer.get() != 0);
        }
    }

    public static class PlayerRemoveTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        /**
         * Defaults to false, so a builder that never calls setDeath records a leave, not a death.
         */
        private boolean death;

        public PlayerRemoveTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public PlayerRemoveTimeLineBuilder setDeath(boolean death) {
            this.death = death;
            return this;
        }

        @Override
        public PlayerRemoveTimeLine build() {
            return new PlayerRemoveTimeLine(world, death);
        }
    }
}
