// Stand-in for the game class net.minecraft.client.gui.screen.Overlay (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_4071 implements net.minecraft.class_4068 {
    public class_4071() {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {}
}
