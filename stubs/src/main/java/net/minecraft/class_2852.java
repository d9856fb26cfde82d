// Stand-in for the game class net.minecraft.world.ChunkSerializer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2852 {
    public class_2852() {}
    /**
     * This gives null, while the game builds a chunk from the tag.
     */
    public net.minecraft.class_2839 method_12395(net.minecraft.class_3218 p0, net.minecraft.class_3485 p1, net.minecraft.class_4153 p2, net.minecraft.class_1923 p3, net.minecraft.class_2487 p4) { return null; }
    /** The chunk's tag: empty, as no blocks are generated here. */
    public static net.minecraft.class_2487 method_12410(net.minecraft.class_3218 p0, net.minecraft.class_2791 p1) { return new class_2487(); }
}
