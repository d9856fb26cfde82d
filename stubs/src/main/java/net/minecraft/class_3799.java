// Stand-in for the game class net.minecraft.client.MinecraftClientGame (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3799 {
    public class_3799() {}
    public void method_16688() {}
}
