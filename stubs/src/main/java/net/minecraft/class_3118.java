// Stand-in for the game class net.minecraft.server.command.SeedCommand (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3118 {
    public class_3118() {}
    public void method_13616(com.mojang.brigadier.CommandDispatcher p0, boolean p1) {}
    public int method_13617(com.mojang.brigadier.context.CommandContext p0) { return 0; }
}
