// Stand-in for the game class net.minecraft.entity.SpawnReason (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_3730 {
    /**
     * Only three of the game's spawn reasons exist here.
     */
    field_16459, field_16472, field_16474;
}
