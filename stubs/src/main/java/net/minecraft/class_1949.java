// Stand-in for the game class net.minecraft.server.world.ServerTickScheduler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1949<T> implements net.minecraft.class_1951<T> {
    public class_1949() {}
    public void method_8670() {}
}
