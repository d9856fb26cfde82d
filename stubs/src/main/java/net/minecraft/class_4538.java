// Stand-in for the game class net.minecraft.world.WorldView (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_4538 extends net.minecraft.class_1920, net.minecraft.class_1941, net.minecraft.class_4543.class_4544 {
    /**
     * These defaults return fixed null, false or 0; the game's consult the world.
     */
    default boolean method_22340(net.minecraft.class_2338 p0) { return false; }
    default net.minecraft.class_2791 method_22342(int p0, int p1, net.minecraft.class_2806 p2) { return null; }
    default net.minecraft.class_2791 method_22350(net.minecraft.class_2338 p0) { return null; }
    default net.minecraft.class_1959 method_23753(net.minecraft.class_2338 p0) { return null; }
    default net.minecraft.class_2791 method_8392(int p0, int p1) { return null; }
    default boolean method_8393(int p0, int p1) { return false; }
    default net.minecraft.class_2874 method_8597() { return null; }
    default boolean method_8608() { return false; }
    default int method_8624(net.minecraft.class_2902.class_2903 p0, int p1, int p2) { return 0; }
}
