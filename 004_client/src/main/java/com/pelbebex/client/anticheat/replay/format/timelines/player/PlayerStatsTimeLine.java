/*
 * Stores a player's health, absorption, food and air as four bytes in a replay timeline and
 * applies them to a ReplayPlayerState during playback. The builder narrows int values to bytes,
 * toBytes writes them in the order health, absorption, food, air, and the factory reads four bytes
 * back in that same order. The getters widen each byte with 0xFF so values come back as 0 to 255,
 * while air reserves one byte value to mean hidden. runTimeLine is empty; the values take effect
 * through onPlayerStateUpdate.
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

public class PlayerStatsTimeLine extends TimeLine<EmptyIdentifier> {

    /**
     * The byte 0xFF is reserved for this marker, so a real air value of 255 reads back as -1 and
     * stored air is limited to 0 to 254.
     */
    public static final int AIR_HIDDEN = -1;
    private static final byte AIR_HIDDEN_ID = (byte) AIR_HIDDEN;

    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final byte health;
    private final byte absorption;
    private final byte food;
    private final byte air;

    protected PlayerStatsTimeLine(byte health, byte absorption, byte food, byte air) {
        super(TimeLineType.PLAYER_STATS);
        this.health = health;
        this.absorption = absorption;
        this.food = food;
        this.air = air;
    }

    public int getHealth() {
        // Masking undoes Java's signed bytes: a stored health of 200 sits in the byte as -56 and
        // comes back as 200.
        return this.health & 0xFF;
    }

    public int getAbsorption() {
        return this.absorption & 0xFF;
    }

    public int getFood() {
        return this.food & 0xFF;
    }

    public int getAir() {
        // The hidden check must come before masking, otherwise the marker would come back as 255
        // instead of -1.
        return (this.air == AIR_HIDDEN_ID) ? AIR_HIDDEN : this.air & 0xFF;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // stats do nothing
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
        // Going through the getters gives the state unsigned values and -1 for hidden air, never
        // raw signed bytes.
        state.setHealth(getHealth());
        state.setAbsorption(getAbsorption());
        state.setFood(getFood());
        state.setAir(getAir());
    }

    @Override
    public ByteBuffer toBytes() {
        // This write order is the format; getFromBytes relies on it byte for byte.
        return ByteBuffer.allocate(4)
                .put(this.health)
                .put(this.absorption)
                .put(this.food)
                .put(this.air);
    }

    public static class PlayerStatsTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

        public static final PlayerStatsTimeLineFactory INSTANCE = new PlayerStatsTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] { TimeLineType.PLAYER_STATS };
        }

        @Override
        public PlayerStatsTimeLineBuilder getBuilder() {
            return new PlayerStatsTimeLineBuilder();
        }

        @Override
        public PlayerStatsTimeLine getFromBytes(ByteBuffer buffer) {
            // Java evaluates arguments left to right, so the four gets consume health, absorption,
            // food and air in the order they were written.
            return new PlayerStatsTimeLine(buffer.get(), buffer.get(), buffer.get(), buffer.get());
        }

    }

    public static class PlayerStatsTimeLineBuilder implements TimeLineBuilder {

        private byte health;
        private byte absorption;
        private byte food;
        /**
         * Air defaults to hidden, so a builder that never calls setAir records hidden air, while
         * the other three default to 0.
         */
        private byte air = AIR_HIDDEN_ID;

        public PlayerStatsTimeLineBuilder setHealth(int health) {
            // Values above 255 wrap: 300 is stored as 44.
            this.health = (byte) health;
            return this;
        }

        public PlayerStatsTimeLineBuilder setAbsorption(int absorption) {
            this.absorption = (byte) absorption;
            return this;
        }

        public PlayerStatsTimeLineBuilder setFood(int food) {
            this.food = (byte) food;
            return this;
        }

        public PlayerStatsTimeLineBuilder setAir(int air) {
            // Passing -1 maps to the marker; every other value keeps only its low 8 bits.
            this.air = (air == AIR_HIDDEN) ? AIR_HIDDEN_ID : (byte) air;
            return this;
        }

        @Override
        public PlayerStatsTimeLine build() {
            return new PlayerStatsTimeLine(health, absorption, food, air);
        }

    }

}
