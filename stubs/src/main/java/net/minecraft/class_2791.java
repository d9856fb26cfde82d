// Stand-in for the game class net.minecraft.world.chunk.Chunk (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2791 extends net.minecraft.class_2810 {
    /**
     * These defaults give null or do nothing, while the game's chunks implement them.
     */
    default net.minecraft.class_1923 method_12004() { return null; }
    default net.minecraft.class_2826[] method_12006() { return null; }
    default net.minecraft.class_2902 method_12032(net.minecraft.class_2902.class_2903 p0) { return null; }
    default void method_12041(net.minecraft.class_2338 p0) {}
}
