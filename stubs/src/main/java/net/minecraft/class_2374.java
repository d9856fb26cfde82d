// Stand-in for the game class net.minecraft.util.math.Position (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2374 {
}
