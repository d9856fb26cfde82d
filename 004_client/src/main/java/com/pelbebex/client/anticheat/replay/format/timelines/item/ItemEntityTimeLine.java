/*
 * Records a dropped item entity appearing or changing its stack, and replays it by updating a
 * tracked entity or spawning a new one. The builder turns an item into its registry raw id and
 * keeps the count as one byte; toBytes appends item id, count, glint flag and potion variant after
 * the inherited entity fields. ItemEntityTimeLineFactory reads that layout back in the same order.
 * LegacyItemEntityTimeLineFactory reads only item id and count, and reuses the other factory's
 * types, builder and default execution. On replay the raw ids become an item and a potion again
 * and are placed on a fresh stack.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.item;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * A dropped item appeared or its stack changed. Layout: the entity fields, item raw id int, count
 * byte, glint byte, variant int. The legacy layout has no glint and no variant.
 */
public class ItemEntityTimeLine extends EntityTimeLine {
    private final int itemId;
    /**
     * Kept as a signed byte, so getCount masks it back into 0..255.
     */
    private final byte count;
    private final boolean glint;
    private final int variant;

    protected ItemEntityTimeLine(WorldTypes world, class_1160 position, int entityId, int itemId, byte count, boolean glint, int variant) {
        super(TimeLineType.ITEM_ENTITY, world, position, entityId);
        this.itemId = itemId;
        this.count = count;
        this.glint = glint;
        this.variant = variant;
    }

    /**
     * The potion of the stack as its registry raw id; stacks without a potion give the raw id of the
     * empty potion.
     */
    public static int packVariant(class_1799 stack) {
        return class_2378.field_11143.method_10249(class_1844.method_8063(stack));
    }

    public class_1792 getItem() {
        return class_1792.method_7875(itemId);
    }

    public int getCount() {
        // The mask undoes sign extension. Example: a count of 200 is stored as -56 and comes back
        // as 200.
        return count & 0xFF;
    }

    public boolean hasGlint() {
        return glint;
    }

    public int getVariant() {
        return variant;
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // Null when no tracked entity has this UUID, which picks between updating it and spawning
        // a new one below.
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(getEntityUUID());
        class_1799 stack = new class_1799(getItem(), getCount());
        // The potion is looked up again by its raw id. Legacy timelines carry variant 0, so they
        // get whatever potion has raw id 0.
        class_1844.method_8061(stack, class_2378.field_11143.method_10200(getVariant()));
        // An Enchantments list holding one empty compound goes into the stack's tag, which marks
        // the stack as enchanted without naming a real enchantment.
        if (hasGlint() && !stack.method_7958()) {
            class_2499 enchantments = new class_2499();
            enchantments.add(new class_2487());
            stack.method_7948().method_10566("Enchantments", enchantments);
        }
        // An existing entity is reused: its stack is replaced, it is made visible and moved, and
        // no second entity is spawned.
        if (entityTracker != null) {
            ((class_1542) entityTracker.getTarget()).method_6979(stack);
            entityTracker.setVisible(true);
            entityTracker.setPos(getX(), getY(), getZ(), 0, 0);
            return;
        }
        class_3218 world = getWorld().toWorld(server);
        class_1542 item = new class_1542(world, getX(), getY(), getZ(), stack);
        // The recorded UUID is set before spawning, so later lookups by getEntityUUID find this
        // entity.
        item.method_5826(getEntityUUID());
        tracker.getEntityManager().spawnEntity(world, item, getPosition(), 0, 0);
    }

    @Override
    public ByteBuffer toBytes() {
        // Rewound because put copies only the bytes between position and limit.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The extra 10 bytes are the int item id, count byte, glint byte and int variant, written
        // in the order getFromBytes reads them.
        return ByteBuffer.allocate(superBuffer.remaining() + 10)
                .put(superBuffer)
                .putInt(itemId)
                .put(count)
                .put((byte) (glint ? 1 : 0))
                .putInt(variant);
    }

    public static class ItemEntityTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {
        public static final ItemEntityTimeLineFactory INSTANCE = new ItemEntityTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[]{TimeLineType.ITEM_ENTITY, TimeLineType.ENTITY_REMOVE};
        }

        @Override
        public ItemEntityTimeLineBuilder getBuilder() {
            return new ItemEntityTimeLineBuilder();
        }

        @Override
        public ItemEntityTimeLine getFromBytes(ByteBuffer buffer) {
            // The first byte is a WorldTypes ordinal; a value outside the enum throws
            // ArrayIndexOutOfBoundsException.
            WorldTypes world = WorldTypes.values()[buffer.get()];
            class_1160 position = new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            int entityId = buffer.getInt();
            int itemId = buffer.getInt();
            byte count = buffer.get();
            boolean glint = buffer.get() != 0;
            // The variant int is read last, after the glint byte, because Java evaluates arguments
            // from left to right.
            return new ItemEntityTimeLine(world, position, entityId, itemId, count, glint, buffer.getInt());
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            // Default execution is the same as for an entity add timeline.
            EntityAddTimeLine.EntityAddTimeLineFactory.INSTANCE.defaultExecute(tracker, server, param);
        }
    }

    /**
     * Reads the legacy layout (no glint, no variant).
     */
    public static class LegacyItemEntityTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {
        public static final LegacyItemEntityTimeLineFactory INSTANCE = new LegacyItemEntityTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return ItemEntityTimeLineFactory.INSTANCE.getInvertedTypes();
        }

        @Override
        public ItemEntityTimeLineBuilder getBuilder() {
            return ItemEntityTimeLineFactory.INSTANCE.getBuilder();
        }

        @Override
        public ItemEntityTimeLine getFromBytes(ByteBuffer buffer) {
            WorldTypes world = WorldTypes.values()[buffer.get()];
            class_1160 position = new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            int entityId = buffer.getInt();
            int itemId = buffer.getInt();
            // The legacy layout ends at the count byte, so glint is off and the variant is 0.
            return new ItemEntityTimeLine(world, position, entityId, itemId, buffer.get(), false, 0);
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            ItemEntityTimeLineFactory.INSTANCE.defaultExecute(tracker, server, param);
        }
    }

    public static class ItemEntityTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private class_1160 position;
        private int entityId;
        private int itemId;
        private byte count;
        private boolean glint;
        private int variant;

        public ItemEntityTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public ItemEntityTimeLineBuilder setPosition(class_1160 position) {
            this.position = position;
            return this;
        }

        public ItemEntityTimeLineBuilder setEntityId(int entityId) {
            this.entityId = entityId;
            return this;
        }

        public ItemEntityTimeLineBuilder setItem(class_1792 item) {
            // Stored as the item registry raw id, the same number getItem turns back into an item.
            this.itemId = class_2378.field_11142.method_10249(item);
            return this;
        }

        public ItemEntityTimeLineBuilder setCount(int count) {
            // Values above 255 wrap: 300 becomes 44, and getCount returns 44.
            this.count = (byte) count;
            return this;
        }

        public ItemEntityTimeLineBuilder setGlint(boolean glint) {
            this.glint = glint;
            return this;
        }

        public ItemEntityTimeLineBuilder setVariant(int variant) {
            this.variant = variant;
            return this;
        }

        @Override
        public ItemEntityTimeLine build() {
            // Nothing is checked here: a world or position never set stays null, and unset numbers
            // stay 0.
            return new ItemEntityTimeLine(world, position, entityId, itemId, count, glint, variant);
        }
    }
}
