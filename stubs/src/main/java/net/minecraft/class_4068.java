// Stand-in for the game class net.minecraft.client.gui.Drawable (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_4068 {
    void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3);
}
