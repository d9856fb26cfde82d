/*
 * Fixed index layout for a replayed player's inventory as one flat slot space: the ranges start at
 * BACKPACK_START, ARMOR_START, OFFHAND and CRAFTING_START, and container slots run from 46 up to
 * TOTAL. forEquipment maps a class_1304 value into this space.
 */
package com.pelbebex.client.anticheat.replay.playback.state;

import net.minecraft.class_1304;

public final class InventorySlots {
    public static final int BACKPACK_START = 9;
    public static final int ARMOR_START = 36;
    public static final int OFFHAND = 40;
    public static final int CRAFTING_START = 41;
    public static final int CRAFTING_RESULT = 45;
    public static final int COUNT = 46;

    public static final int CONTAINER_START = 46;
    public static final int CONTAINER_SIZE = 54;
    public static final int TOTAL = CONTAINER_START + CONTAINER_SIZE;     // 100

    private InventorySlots() {
    }

    /**
     * field_6173 follows the held slot passed in, field_6171 gives 40, and any other value gives
     * ARMOR_START plus method_5927, so an index of 2 maps to 38.
     */
    public static int forEquipment(class_1304 slot, int selectedSlot) {
        if (slot == class_1304.field_6173) return selectedSlot;
        if (slot == class_1304.field_6171) return OFFHAND;
        return ARMOR_START + slot.method_5927();
    }
}
