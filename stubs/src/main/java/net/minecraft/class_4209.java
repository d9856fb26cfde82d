// Stand-in for the game class net.minecraft.server.network.DebugInfoSender (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4209 {
    public class_4209() {}
    public void method_19474(net.minecraft.class_1936 p0, net.minecraft.class_3449 p1) {}
}
