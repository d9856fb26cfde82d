// Stand-in for the game class net.minecraft.network.MessageType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_2556 {
    field_11735, field_11737;
}
