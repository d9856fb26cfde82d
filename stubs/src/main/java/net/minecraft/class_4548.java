// Stand-in for the game class net.minecraft.world.biome.source.BiomeArray (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4548 {
    public class_4548() {}
}
