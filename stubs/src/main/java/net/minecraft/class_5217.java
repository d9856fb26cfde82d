// Stand-in for the game class net.minecraft.world.WorldProperties (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_5217 {
    default boolean method_156() { return false; }
}
