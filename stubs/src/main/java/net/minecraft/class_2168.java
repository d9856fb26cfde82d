// Stand-in for the game class net.minecraft.server.command.ServerCommandSource (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2168 implements net.minecraft.class_2172 {
    public class_2168() {}
    public net.minecraft.server.MinecraftServer method_9211() { return null; }
    public void method_9226(net.minecraft.class_2561 p0, boolean p1) {}
}
