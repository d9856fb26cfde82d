// Stand-in for the game class net.minecraft.world.ModifiableWorld (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1945 {
    /**
     * Spawns nothing and gives false here.
     */
    default boolean method_8649(net.minecraft.class_1297 p0) { return false; }
    default boolean method_8652(net.minecraft.class_2338 p0, net.minecraft.class_2680 p1, int p2) { return false; }
}
