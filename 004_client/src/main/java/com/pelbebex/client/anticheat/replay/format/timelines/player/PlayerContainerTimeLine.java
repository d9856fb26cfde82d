/*
 * Records which container a replayed player has open, with its slot count, world and block
 * positions, and converts it to and from a compact byte form. On init the entry hands itself and
 * its tick to the player's container history, and on a state update it sets the container type on
 * ReplayPlayerState. The factory's getFromBytes reverses toBytes field by field. It maps two
 * negative markers to reserved byte values and back, and unpacks a byte holding both the position
 * count and the world. The builder defaults to a closed container in the overworld with no
 * positions.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

public class PlayerContainerTimeLine extends TimeLine<EmptyIdentifier> {
    /**
     * Negative markers cannot be stored as unsigned bytes, so toBytes swaps them for CLOSED_ID and
     * INVENTORY_ID. A real container type must therefore lie within 0 to 253 to read back
     * unchanged.
     */
    public static final int CLOSED = -1;
    public static final int INVENTORY = -2;
    public static final int MAX_POSITIONS = 2;

    private static final int CLOSED_ID = 0xFF;
    private static final int INVENTORY_ID = 0xFE;
    /**
     * The two low bits of the packed byte hold the position count, so that byte can describe at
     * most 3 positions before the count reaches the world bits.
     */
    private static final int POSITION_MASK = 0x03;
    private static final int WORLD_SHIFT = 2;
    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final int containerType;
    /**
     * It is written as one byte and read back unsigned, so only 0 to 255 round-trips.
     */
    private final int slotCount;
    private final WorldTypes world;
    private final long[] positions;

    protected PlayerContainerTimeLine(int containerType, int slotCount, WorldTypes world, long[] positions) {
        super(TimeLineType.PLAYER_CONTAINER);
        this.containerType = containerType;
        this.slotCount = slotCount;
        this.world = world;
        this.positions = positions;
    }

    /**
     * Only CLOSED counts as shut; INVENTORY reports open.
     */
    public boolean isOpen() {
        return containerType != CLOSED;
    }

    public int getContainerType() {
        return containerType;
    }

    public int getSlotCount() {
        return slotCount;
    }

    public WorldTypes getWorld() {
        return world;
    }

    public long[] getPositions() {
        return positions;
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
        playerState.setContainer(containerType);
    }

    /**
     * Called with the entry's tick, it passes this entry to the player's container history under
     * that tick.
     */
    @Override
    public void onInit(OpponentPlayerTracker player, int tick) {
        player.getContainerHistory().putContainer(tick, this);
    }

    /**
     * Writes three header bytes and then eight per position, so two positions give 19 bytes. With
     * two positions and world ordinal 1, the packed byte is 2 | 1 << 2 = 6.
     */
    @Override
    public ByteBuffer toBytes() {
        // Third byte packs the position count in the low bits and the world ordinal above them
        ByteBuffer buffer = ByteBuffer.allocate(3 + positions.length * 8)
                .put((byte) (containerType == CLOSED ? CLOSED_ID : containerType == INVENTORY ? INVENTORY_ID : containerType))
                .put((byte) slotCount)
                .put((byte) (positions.length | world.ordinal() << WORLD_SHIFT));
        for (long position : positions) buffer.putLong(position);
        return buffer;
    }

    public static class PlayerContainerTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {
        public static final PlayerContainerTimeLineFactory INSTANCE = new PlayerContainerTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] { TimeLineType.PLAYER_CONTAINER };
        }

        @Override
        public PlayerContainerTimeLineBuilder getBuilder() {
            return new PlayerContainerTimeLineBuilder();
        }

        @Override
        public PlayerContainerTimeLine getFromBytes(ByteBuffer buffer) {
            // The byte is read unsigned so that 0xFF compares equal to CLOSED_ID; a signed read
            // would give -1 and miss both reserved values.
            int containerType = Byte.toUnsignedInt(buffer.get());
            int slotCount = Byte.toUnsignedInt(buffer.get());
            int packed = Byte.toUnsignedInt(buffer.get());
            // Continuing the example, a packed byte of 6 gives 6 & 3 = 2 positions, and further
            // down 6 >> 2 = 1 picks the world ordinal.
            long[] positions = new long[packed & POSITION_MASK];
            for (int i = 0; i < positions.length; i++) positions[i] = buffer.getLong();
            // Reserved bytes become the negative markers again, and any other value passes through
            // as the container type.
            int decodedType = containerType == CLOSED_ID ? CLOSED : containerType == INVENTORY_ID ? INVENTORY : containerType;
            return new PlayerContainerTimeLine(decodedType, slotCount, WorldTypes.values()[packed >> WORLD_SHIFT], positions);
        }
    }

    public static class PlayerContainerTimeLineBuilder implements TimeLineBuilder {
        /**
         * Unset fields describe a closed container in the overworld with an empty position array.
         */
        private int containerType = CLOSED;
        private int slotCount;
        private WorldTypes world = WorldTypes.OVERWORLD;
        private long[] positions = new long[0];

        public PlayerContainerTimeLineBuilder setContainerType(int containerType) {
            this.containerType = containerType;
            return this;
        }

        public PlayerContainerTimeLineBuilder setSlotCount(int slotCount) {
            this.slotCount = slotCount;
            return this;
        }

        public PlayerContainerTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public PlayerContainerTimeLineBuilder setPositions(long[] positions) {
            this.positions = positions;
            return this;
        }

        @Override
        public PlayerContainerTimeLine build() {
            return new PlayerContainerTimeLine(containerType, slotCount, world, positions);
        }
    }
}
