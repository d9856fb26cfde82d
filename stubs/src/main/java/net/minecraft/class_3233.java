// Stand-in for the game class net.minecraft.world.ChunkRegion (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3233 implements net.minecraft.class_5281 {
    public class_3233() {}
    /**
     * Always gives 0 here, not the world seed.
     */
    public long method_8412() { return 0; }
    public boolean method_8649(net.minecraft.class_1297 p0) { return false; }
}
