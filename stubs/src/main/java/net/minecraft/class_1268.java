// Stand-in for the game class net.minecraft.util.Hand (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_1268 {
    field_5808, field_5810;
}
