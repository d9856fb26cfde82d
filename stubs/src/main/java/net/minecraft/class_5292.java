// Stand-in for the game class net.minecraft.client.gui.screen.world.MoreOptionsDialog (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5292 implements net.minecraft.class_4068 {
    public net.minecraft.class_342 field_24594;
    public class_5292() {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {}
}
