// Stand-in for the game class net.minecraft.world.chunk.ChunkCache (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1950 {
    public class_1950() {}
}
