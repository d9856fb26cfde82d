/*
 * Records one player inventory slot: its index, item id, count, durability, variant, packed
 * enchantments and a crossbow value. Fields are held as signed bytes and shorts, and the getters
 * widen them as unsigned. runTimeLine does nothing; as a player movement timeline,
 * onPlayerStateUpdate sets or clears the slot in ReplayPlayerState, and onInit copies slots from
 * 46 upward into the container history. toBytes and InventorySlotTimeLineFactory share one byte
 * layout; LegacyItemEquipTimeLineFactory reads an older equipment layout and rebuilds the same
 * timeline from a class_1799 stack.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.item;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.PlayerSlotIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.InventorySlots;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.nio.ByteBuffer;

import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1893;
import net.minecraft.class_2378;
import net.minecraft.server.MinecraftServer;

public class InventorySlotTimeLine extends TimeLine<PlayerSlotIdentifier> {
    
    private final byte slot;
    private final short itemId;
    private final byte count;
    private final byte durability;
    private final byte variant;
    /**
     * Each element is a 16-bit packed value, written as two bytes with the high byte first.
     */
    private final int[] enchantments;
    private final int crossbow;
    
    /**
     * In the serialized count byte, the low 6 bits hold the enchantment count (0 to 63) and bits 6
     * and 7 hold crossbow (0 to 3). For example, 2 enchantments with crossbow 1 give 2 | 64 = 66.
     */
    private static final int CROSSBOW_SHIFT = 6;
    
    protected InventorySlotTimeLine(byte slot, short itemId, byte count, byte durability, byte variant, int[] enchantments, int crossbow) {
        super(TimeLineType.INVENTORY_SLOT);
        this.slot = slot;
        this.itemId = itemId;
        this.count = count;
        this.durability = durability;
        this.variant = variant;
        this.enchantments = enchantments;
        this.crossbow = crossbow;
    }

    public int getSlot() {
        // The mask undoes sign extension: slot 200 is stored as byte -56 and read back here as
        // 200.
        return slot & 0xFF;
    }
    
    public int getItemId() {
        return itemId & 0xFFFF;
    }
    
    public int getCount() {
        return count & 0xFF;
    }

    public int getDurability() {
        return durability & 0xFF;
    }

    public int getVariant() {
        return variant & 0xFF;
    }
    
    /**
     * Left empty because this timeline takes effect through onPlayerStateUpdate.
     */
    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
    }

    @Override
    public PlayerSlotIdentifier getIdentifier() {
        return new PlayerSlotIdentifier(slot);
    }

    @Override
    public boolean isPlayerMovementTimeline() {
        return true;
    }

    @Override
    public void onPlayerStateUpdate(ReplayPlayerState state) {
        // A null item means the slot is empty, so it is cleared rather than set.
        ReplayItemSlot item = toItemSlot();
        if (item == null) {
            state.clearInventorySlot(getSlot());
            return;
        }
        state.setInventorySlot(getSlot(), item);
    }

    @Override
    public void onInit(OpponentPlayerTracker tracker, int tick) {
        // Only slots 46 and above go to container history, shifted down by 46; slot 50 at a given
        // tick becomes container slot 4. An empty slot is passed as null.
        if (getSlot() < 46) {
            return;
        }
        tracker.getContainerHistory().putSlot(tick, getSlot() - 46, toItemSlot());
    }

    private ReplayItemSlot toItemSlot() {
        // The getters are unsigned, so a zero count or a zero item id is what marks an empty slot.
        if (getCount() <= 0 || getItemId() <= 0) {
            return null;
        }
        return new ReplayItemSlot(getItemId(), getCount(), getDurability(), getVariant(), enchantments, crossbow);
    }

    @Override
    public ByteBuffer toBytes() {
        // Size is 1 + 2 + 4 + 2 bytes per enchantment; 3 enchantments give 13 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(Byte.BYTES + Short.BYTES + 4 * Byte.BYTES + enchantments.length * Short.BYTES)
            .put(slot)
            .putShort(itemId)
            .put(count)
            .put(durability)
            .put(variant)
            // low 6 bits: enchantment count, high bits: crossbow state
            .put((byte)((enchantments.length) | (crossbow << CROSSBOW_SHIFT)));
        for (int pack : enchantments) {
            // Only the low 16 bits of each packed value survive.
            buffer.put((byte)(pack >> Byte.SIZE));
            buffer.put((byte)pack);
        }
        return buffer;
    }

    /**
     * Reads the older layout of int item id, equipment slot ordinal byte and enchanted flag byte;
     * it reuses the current type list and builder, so newly written data always uses the current
     * format.
     */
    public static class LegacyItemEquipTimeLineFactory implements TimeLineFactorySingleton<PlayerSlotIdentifier> {

        public static final LegacyItemEquipTimeLineFactory INSTANCE = new LegacyItemEquipTimeLineFactory();
        private final static int LEGACY_HELD_SLOT = 0;

        @Override
        public TimeLineType[] getInvertedTypes() {
            return InventorySlotTimeLineFactory.INSTANCE.getInvertedTypes();
        }

        @Override
        public InventorySlotTimeLineBuilder getBuilder() {
            return InventorySlotTimeLineFactory.INSTANCE.getBuilder();
        }

        @Override
        public InventorySlotTimeLine getFromBytes(ByteBuffer buffer) {
            class_1799 stack = new class_1799(class_1792.method_7875(buffer.getInt()));
            class_1304 slot = class_1304.values()[buffer.get()];
            boolean enchanted = buffer.get() != 0;
            // An enchanted, non-empty stack gets class_1893.field_9111 at level 1, so packEntries
            // yields at least one entry for it.
            if (enchanted && !stack.method_7960()) {
                stack.method_7978(class_1893.field_9111, 1);
            }
            // The slot comes from InventorySlots.forEquipment with held slot 0. Durability is -1
            // (255 through getDurability), variant is 0 and crossbow is 0.
            return new InventorySlotTimeLine(
                (byte)InventorySlots.forEquipment(slot, LEGACY_HELD_SLOT),
                (short)class_2378.field_11142.method_10249(stack.method_7909()),
                (byte)stack.method_7947(),
                (byte)-1,
                (byte)0,
                ReplayItemSlot.packEntries(stack),
                0);
        }
    }

    public static class InventorySlotTimeLineFactory implements TimeLineFactorySingleton<PlayerSlotIdentifier> {

        public static final InventorySlotTimeLineFactory INSTANCE = new InventorySlotTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[] { TimeLineType.INVENTORY_SLOT };
        }

        @Override
        public InventorySlotTimeLineBuilder getBuilder() {
            return new InventorySlotTimeLineBuilder();
        }

        @Override
        public InventorySlotTimeLine getFromBytes(ByteBuffer buffer) {
            byte slot = buffer.get();
            short itemId = buffer.getShort();
            byte count = buffer.get();
            byte durability = buffer.get();
            byte variant = buffer.get();
            // The mask makes the byte unsigned so that the shift yields crossbow as 0 to 3.
            int packedEnchantments = buffer.get() & 0xFF;
            int crossbow = packedEnchantments >> CROSSBOW_SHIFT;
            // Clearing the crossbow bits leaves the count: for 66, crossbow is 1 and 66 & ~64
            // gives 2 entries.
            int[] enchantments = new int[packedEnchantments & ~(crossbow << CROSSBOW_SHIFT)];
            for (int i = 0; i < enchantments.length; i++) {
                // Rebuilds high << 8 | low from two unsigned bytes, so each value is 0 to 65535.
                enchantments[i] = (buffer.get() & 0xFF) << Byte.SIZE | buffer.get() & 0xFF;
            }
            return new InventorySlotTimeLine(slot, itemId, count, durability, variant, enchantments, crossbow);
        }
    }
    
    public static class InventorySlotTimeLineBuilder implements TimeLineBuilder {
        
        private byte slot;
        private short itemId;
        private byte count;
        private byte durability;
        private byte variant;
        private int[] enchantments;
        private int crossbow;
        
        public InventorySlotTimeLineBuilder() {
            // An empty array is the default so that toBytes and toItemSlot always see a non-null
            // enchantments array.
            this.enchantments = new int[0];
        }
        
        public InventorySlotTimeLineBuilder setSlot(int slot) {
            // The casts truncate; setCount(300) stores 44, since only the low 8 bits are kept.
            this.slot = (byte)slot;
            return this;
        }
        
        public InventorySlotTimeLineBuilder setItemId(int itemId) {
            this.itemId = (short)itemId;
            return this;
        }
        
        public InventorySlotTimeLineBuilder setCount(int count) {
            this.count = (byte)count;
            return this;
        }

        public InventorySlotTimeLineBuilder setDurability(int durability) {
            this.durability = (byte)durability;
            return this;
        }
        
        public InventorySlotTimeLineBuilder setEnchantments(int[] enchantments) {
            this.enchantments = enchantments;
            return this;
        }
        
        public InventorySlotTimeLineBuilder setCrossbow(int crossbow) {
            this.crossbow = crossbow;
            return this;
        }
        
        public InventorySlotTimeLineBuilder setVariant(int variant) {
            this.variant = (byte)variant;
            return this;
        }
        
        @Override
        public InventorySlotTimeLine build() {
            return new InventorySlotTimeLine(slot, itemId, count, durability, variant, enchantments, crossbow);
        }
    }
}
