// Stand-in for the game class net.minecraft.world.gen.chunk.FlatChunkGenerator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2897 extends net.minecraft.class_2794 {
    public class_2897() {}
}
