/*
 * Holds the loot of a piglin barter as parallel arrays of numeric item ids and counts, plus the
 * world and the entity id. runTimeLine does nothing, and the loot is read through getLoot, which
 * rebuilds class_1799 stacks from the arrays on each call. The builder turns a stack list into ids
 * with class_1792.method_7880. toBytes and the factory use a compact form with a 16-bit id and an
 * 8-bit count per entry.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.world;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1812;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.server.MinecraftServer;

public class PiglinBarterTimeLine extends TimeLine<EmptyIdentifier> {

    private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

    private final WorldTypes world;
    private final int entityId;
    /**
     * items and counts are parallel: index i of each describes one stack, and both arrays have the
     * same length.
     */
    private final int[] items;
    private final int[] counts;

    protected PiglinBarterTimeLine(WorldTypes world, int entityId, int[] items, int[] counts) {
        super(TimeLineType.PIGLIN_BARTER);
        this.world = world;
        this.entityId = entityId;
        this.items = items;
        this.counts = counts;
    }

    public WorldTypes getWorld() {
        return this.world;
    }

    public int getEntityId() {
        return this.entityId;
    }

    /**
     * Each call returns a new list of newly built stacks. Stacks whose item is a class_1812 also
     * get class_1844.method_8061 applied with class_1847.field_8987.
     */
    public List<class_1799> getLoot() {
        List<class_1799> loot = new ArrayList<>();
        for (int i = 0; i < this.items.length; i++) {
            class_1799 stack = new class_1799(class_1792.method_7875(this.items[i]), this.counts[i]);
            if (stack.method_7909() instanceof class_1812) {
                class_1844.method_8061(stack, class_1847.field_8987);
            }
            loot.add(stack);
        }
        return loot;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
    }

    @Override
    public EmptyIdentifier getIdentifier() {
        return EMPTY;
    }

    @Override
    public ByteBuffer toBytes() {
        // The 6 header bytes are the world ordinal (1), the entity id (4) and the item count (1),
        // and each entry adds a short id and a byte count, so two items need 6 + 2 * 3 = 12 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(6 + this.items.length * 3)
                .put((byte) this.world.ordinal())
                .putInt(this.entityId)
                .put((byte) this.items.length);
        for (int i = 0; i < this.items.length; i++) {
            // Ids are cut to 16 bits and counts to 8 bits here; the reader's masks restore ids 0
            // to 65535 and counts 0 to 255 unchanged.
            buffer.putShort((short) this.items[i]).put((byte) this.counts[i]);
        }
        return buffer;
    }

    public static class PiglinBarterTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

        public static final PiglinBarterTimeLineFactory INSTANCE = new PiglinBarterTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] {TimeLineType.PIGLIN_BARTER};
        }

        @Override
        public PiglinBarterTimeLineBuilder getBuilder() {
            return new PiglinBarterTimeLineBuilder();
        }

        @Override
        public PiglinBarterTimeLine getFromBytes(ByteBuffer buffer) {
            WorldTypes world = WorldTypes.values()[buffer.get()];
            int entityId = buffer.getInt();
            // Masking reads the size as unsigned, so a stored byte 0xC8 gives 200 rather than -56.
            int size = buffer.get() & 0xFF;
            int[] items = new int[size];
            int[] counts = new int[size];
            for (int i = 0; i < size; i++) {
                // The id is read as unsigned 16-bit, so 40000, which was written as a negative
                // short, comes back as 40000.
                items[i] = buffer.getShort() & 0xFFFF;
                counts[i] = buffer.get() & 0xFF;
            }
            return new PiglinBarterTimeLine(world, entityId, items, counts);
        }

    }

    public static class PiglinBarterTimeLineBuilder implements TimeLineBuilder {

        private WorldTypes world = WorldTypes.OVERWORLD;
        private int entityId;
        /**
         * Defaults to an empty list, so calling build without setLoot gives an entry with no
         * items.
         */
        private List<class_1799> loot = new ArrayList<>();

        public PiglinBarterTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public PiglinBarterTimeLineBuilder setEntityId(int entityId) {
            this.entityId = entityId;
            return this;
        }

        public PiglinBarterTimeLineBuilder setLoot(List<class_1799> loot) {
            this.loot = loot;
            return this;
        }

        @Override
        public PiglinBarterTimeLine build() {
            // Both arrays take the list size, which keeps index i aligned with loot.get(i).
            int[] items = new int[this.loot.size()];
            int[] counts = new int[this.loot.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = class_1792.method_7880(this.loot.get(i).method_7909());
                counts[i] = this.loot.get(i).method_7947();
            }
            return new PiglinBarterTimeLine(this.world, this.entityId, items, counts);
        }

    }

}
