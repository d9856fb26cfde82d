// Stand-in for the game class net.minecraft.world.MutableWorldProperties (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_5269 extends net.minecraft.class_5217 {
}
