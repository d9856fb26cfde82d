// Stand-in for the game class net.minecraft.resource.ServerResourceManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5350 implements AutoCloseable {
    /**
     * Ignores both arguments and builds no manager, unlike the game's.
     */
    public class_5350(net.minecraft.class_2170.class_5364 p0, int p1) {}
    public net.minecraft.class_3300 method_29474() { return null; }
    public void close() {}
}
