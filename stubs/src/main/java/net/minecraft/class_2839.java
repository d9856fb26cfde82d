// Stand-in for the game class net.minecraft.world.chunk.ProtoChunk (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2839 implements net.minecraft.class_2791 {
    public class_2839() {}
}
