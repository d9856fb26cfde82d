// Stand-in for the game class net.minecraft.world.CollisionView (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1941 extends net.minecraft.class_1922 {
    default boolean method_18026(net.minecraft.class_238 p0) { return false; }
    /**
     * Null here, while the game's always gives a stream.
     */
    default java.util.stream.Stream<net.minecraft.class_265> method_20812(net.minecraft.class_1297 p0, net.minecraft.class_238 p1) { return null; }
    default boolean method_8587(net.minecraft.class_1297 p0, net.minecraft.class_238 p1) { return false; }
}
