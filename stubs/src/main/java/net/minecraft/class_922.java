// Stand-in for the game class net.minecraft.client.render.entity.LivingEntityRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_922<T extends net.minecraft.class_1309, M extends net.minecraft.class_583<T>> extends net.minecraft.class_897<T> implements net.minecraft.class_3883<T, M> {
    public class_922() {}
    protected boolean method_25450(T p0) { return false; }
    public float method_4045(T p0, float p1) { return 0; }
    /**
     * Always false here, and the feature is not kept; the game's adds it and returns true.
     */
    public boolean method_4046(net.minecraft.class_3887<T, M> p0) { return false; }
    public void method_4054(T p0, float p1, float p2, net.minecraft.class_4587 p3, net.minecraft.class_4597 p4, int p5) {}
    public void method_4058(T p0, net.minecraft.class_4587 p1, float p2, float p3, float p4) {}
}
