// Stand-in for the game class net.minecraft.entity.ai.pathing.Path (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_11 {
    public class_11() {}
    public void method_44() {}
}
