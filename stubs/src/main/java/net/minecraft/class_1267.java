// Stand-in for the game class net.minecraft.world.Difficulty (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_1267 {
    field_5801, field_5805;
}
