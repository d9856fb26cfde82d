/*
 * Records a player's attack-cooldown reset as a replay entry that carries no data, so the entry's
 * presence at a tick is all it stores. When a ReplayPlayerState is handed to onPlayerStateUpdate,
 * the entry clears that state's attack cooldown, while runTimeLine does nothing. The nested
 * factory rebuilds an entry without reading any bytes, and the builder takes no settings.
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

public class PlayerAttackResetTimeLine extends TimeLine<EmptyIdentifier> {
    /**
     * One shared identifier is returned for every instance, since these entries have no fields to
     * tell them apart.
     */
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    protected PlayerAttackResetTimeLine() {
        super(TimeLineType.PLAYER_ATTACK_RESET);
    }

    /**
     * Left empty: this entry acts only through onPlayerStateUpdate.
     */
    @Override
    public void runTimeLine(OpponentPlayerTracker player, MinecraftServer server, boolean tailing) {}

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public boolean isPlayerMovementTimeline() {
        return true;
    }

    /**
     * Each entry reaching the state resets the cooldown again, so two entries at the same point
     * act the same as one.
     */
    @Override
    public void onPlayerStateUpdate(ReplayPlayerState playerState) {
        playerState.resetAttackCooldown();
    }

    /**
     * The payload is zero bytes, and getFromBytes matches it by consuming nothing from the buffer,
     * so writing and reading stay in step.
     */
    @Override
    public ByteBuffer toBytes() {
        return ByteBuffer.allocate(0);
    }

    public static class PlayerAttackResetTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerAttackResetTimeLineFactory INSTANCE = new PlayerAttackResetTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] { TimeLineType.PLAYER_ATTACK_RESET };
        }

        @Override
        public PlayerAttackResetTimeLineBuilder getBuilder() {
            return new PlayerAttackResetTimeLineBuilder();
        }

        @Override
        public PlayerAttackResetTimeLine getFromBytes(ByteBuffer buffer) {
            return new PlayerAttackResetTimeLine();
        }
    }

    public static class PlayerAttackResetTimeLineBuilder implements TimeLineBuilder {
        @Override
        public PlayerAttackResetTimeLine build() {
            return new PlayerAttackResetTimeLine();
        }
    }
}
