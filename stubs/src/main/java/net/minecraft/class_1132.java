// Stand-in for the game class net.minecraft.server.integrated.IntegratedServer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1132 extends net.minecraft.server.MinecraftServer {
    public boolean field_5524;
    public class_1132() {}
}
