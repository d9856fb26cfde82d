// Stand-in for the game class net.minecraft.world.gen.ChunkRandom (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2919 extends java.util.Random {
    public class_2919() {}
    /**
     * The seed is ignored, so the values do not repeat as the game's do, and the methods below
     * seed nothing and return 0.
     */
    public class_2919(long p0) {}
    public long method_12661(long p0, int p1, int p2) { return 0; }
    public long method_12663(long p0, int p1, int p2) { return 0; }
    public long method_12664(long p0, int p1, int p2) { return 0; }
}
