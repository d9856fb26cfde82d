/*
 * Records an effect on a replayed player as an id, an amplifier and a duration packed into four
 * bytes. The fields are stored as signed Java byte and short values but read through unsigned
 * getters, so the id and amplifier cover 0 to 255 and the duration covers 0 to 65535. On a state
 * update the entry passes these unsigned values to ReplayPlayerState.applyEffect. The builder
 * narrows or clamps its int inputs to fit these widths.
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

public class PlayerEffectTimeLine extends TimeLine<EmptyIdentifier> {
    /**
     * This is the largest value an unsigned short holds; the builder clamps durations to it.
     */
    public static final int MAX_DURATION = 0xFFFF;

    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final byte effectId;
    private final byte amplifier;
    private final short duration;

    protected PlayerEffectTimeLine(byte effectId, byte amplifier, short duration) {
        super(TimeLineType.PLAYER_EFFECT);
        this.effectId = effectId;
        this.amplifier = amplifier;
        this.duration = duration;
    }

    public int getEffectId() {
        return Byte.toUnsignedInt(effectId);
    }

    public int getAmplifier() {
        return Byte.toUnsignedInt(amplifier);
    }

    /**
     * A stored short of -1 reads back here as 65535.
     */
    public int getDuration() {
        return Short.toUnsignedInt(duration);
    }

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

    @Override
    public void onPlayerStateUpdate(ReplayPlayerState playerState) {
        playerState.applyEffect(getEffectId(), getAmplifier(), getDuration());
    }

    @Override
    public ByteBuffer toBytes() {
        // ByteBuffer is big-endian by default, so the layout is the id byte, the amplifier byte,
        // then the duration's high and low bytes.
        return ByteBuffer.allocate(4).put(effectId).put(amplifier).putShort(duration);
    }

    public static class PlayerEffectTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerEffectTimeLineFactory INSTANCE = new PlayerEffectTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] { TimeLineType.PLAYER_EFFECT };
        }

        @Override
        public PlayerEffectTimeLineBuilder getBuilder() {
            return new PlayerEffectTimeLineBuilder();
        }

        @Override
        public PlayerEffectTimeLine getFromBytes(ByteBuffer buffer) {
            // Java evaluates arguments left to right, so the three reads take the id, amplifier
            // and duration in the order toBytes wrote them.
            return new PlayerEffectTimeLine(buffer.get(), buffer.get(), buffer.getShort());
        }
    }

    public static class PlayerEffectTimeLineBuilder implements TimeLineBuilder {
        private byte effectId;
        private byte amplifier;
        private short duration;

        public PlayerEffectTimeLineBuilder setEffectId(int effectId) {
            // The cast keeps only the low 8 bits, so 257 is stored as 1.
            this.effectId = (byte) effectId;
            return this;
        }

        public PlayerEffectTimeLineBuilder setAmplifier(int amplifier) {
            // Values above 255 are capped before the cast, so 300 is stored as 255 and read back
            // as 255.
            this.amplifier = (byte) Math.min(amplifier, 0xFF);
            return this;
        }

        public PlayerEffectTimeLineBuilder setDuration(int duration) {
            // The duration is clamped to 0 through 65535 before narrowing. For example, 70000
            // becomes 65535 (stored as short -1) and -5 becomes 0.
            this.duration = (short) Math.max(Math.min(duration, MAX_DURATION), 0);
            return this;
        }

        @Override
        public PlayerEffectTimeLine build() {
            return new PlayerEffectTimeLine(effectId, amplifier, duration);
        }
    }
}
