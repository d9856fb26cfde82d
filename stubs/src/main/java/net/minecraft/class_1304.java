// Stand-in for the game class net.minecraft.entity.EquipmentSlot (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_1304 {
    field_6171, field_6173, field_6174;
    /**
     * Always 0 here; the game's value depends on the slot.
     */
    public int method_5927() { return 0; }
}
