// Stand-in for the game class net.minecraft.util.DyeColor (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_1767 {
    /**
     * There are no colors here, unlike the game's sixteen.
     */
    ;
    public int method_7789() { return 0; }
    public static net.minecraft.class_1767 method_7791(int p0) { return null; }
}
