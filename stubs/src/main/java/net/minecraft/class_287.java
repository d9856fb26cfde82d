// Stand-in for the game class net.minecraft.client.render.BufferBuilder (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_287 extends net.minecraft.class_4585 implements net.minecraft.class_4584 {
    public class_287(int p0) {}
    public void method_1326() {}
    public void method_1328(int p0, net.minecraft.class_293 p1) {}
    public boolean method_22893() { return false; }
}
