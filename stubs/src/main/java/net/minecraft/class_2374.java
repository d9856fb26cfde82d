// Stand-in for the game class net.minecraft.util.math.Position (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2374 {
    default double method_10214() { return 0; }
    default double method_10215() { return 0; }
    default double method_10216() { return 0; }
}
