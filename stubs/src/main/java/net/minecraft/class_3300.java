// Stand-in for the game class net.minecraft.resource.ResourceManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3300 {
    /**
     * Always gives null here, where the game gives the resource or throws when it is missing.
     */
    default net.minecraft.class_3298 method_14486(net.minecraft.class_2960 p0) throws java.io.IOException { return null; }
    default java.util.Set<String> method_14487() { return null; }
    default java.util.List<net.minecraft.class_3298> method_14489(net.minecraft.class_2960 p0) throws java.io.IOException { return null; }
    default boolean method_18234(net.minecraft.class_2960 p0) { return false; }
}
