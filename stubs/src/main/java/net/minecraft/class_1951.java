// Stand-in for the game class net.minecraft.world.TickScheduler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1951<T> {
    boolean method_8674(net.minecraft.class_2338 p0, T p1);
    default void method_8676(net.minecraft.class_2338 p0, T p1, int p2) { this.method_8675(p0, p1, p2, class_1953.field_9314); }
    void method_8675(net.minecraft.class_2338 p0, T p1, int p2, net.minecraft.class_1953 p3);
}
