// Stand-in for the game class net.minecraft.world.GameMode (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_1934 {
    field_9215, field_9219, field_9220;
    public int method_8379() { return 0; }
}
