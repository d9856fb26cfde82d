// Stand-in for the game class net.minecraft.util.Unit (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_3902 {
    field_17274;
}
