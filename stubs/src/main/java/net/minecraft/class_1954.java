// Stand-in for the game class net.minecraft.world.ScheduledTick (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1954<T> {
    public long field_9318;
    public class_1954(net.minecraft.class_2338 p0, Object p1, long p2, net.minecraft.class_1953 p3) {}
}
