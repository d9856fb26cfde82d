// Stand-in for the game class net.minecraft.entity.ai.pathing.PathNodeType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_7 {
    field_11, field_12, field_14, field_17, field_18, field_21326, field_22, field_3, field_7;
}
