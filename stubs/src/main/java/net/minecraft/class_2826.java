// Stand-in for the game class net.minecraft.world.chunk.ChunkSection (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2826 {
    public class_2826() {}
    /**
     * This reads no blocks and gives a null state, unlike the game.
     */
    public net.minecraft.class_2680 method_12254(int p0, int p1, int p2) { return null; }
    public int method_12259() { return 0; }
    public static boolean method_18090(net.minecraft.class_2826 p0) { return false; }
    public boolean method_19523(java.util.function.Predicate<net.minecraft.class_2680> p0) { return false; }
}
