// Stand-in for the game class net.minecraft.world.TickScheduler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1951<T> {
    default void method_8676(net.minecraft.class_2338 p0, T p1, int p2) {}
}
