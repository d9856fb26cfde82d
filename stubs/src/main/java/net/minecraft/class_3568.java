// Stand-in for the game class net.minecraft.world.chunk.light.LightingProvider (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3568 {
    public class_3568() {}
}
