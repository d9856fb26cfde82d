// Stand-in for the game class net.minecraft.server.world.ServerLightingProvider (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3227 {
    public class_3227() {}
    public void method_20386(net.minecraft.class_1923 p0) {}
}
