// Stand-in for the game class net.minecraft.client.render.entity.EntityRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_897<T extends net.minecraft.class_1297> {
    public net.minecraft.class_898 field_4676;
    public class_897() {}
    public class_897(net.minecraft.class_898 p0) {}
    /**
     * Null here; in the game each renderer gives its own texture.
     */
    public net.minecraft.class_2960 method_3931(T p0) { return null; }
    public void method_3936(T p0, float p1, float p2, net.minecraft.class_4587 p3, net.minecraft.class_4597 p4, int p5) {}
}
