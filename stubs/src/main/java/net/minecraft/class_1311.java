// Stand-in for the game class net.minecraft.entity.SpawnGroup (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_1311 {
    /**
     * Only two of the game's groups.
     */
    field_6294, field_6302;
}
