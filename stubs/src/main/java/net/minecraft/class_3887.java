// Stand-in for the game class net.minecraft.client.render.entity.feature.FeatureRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_3887<T extends net.minecraft.class_1297, M extends net.minecraft.class_583<T>> {
    public class_3887() {}
    /**
     * The context is dropped here, so the model getter gives null.
     */
    public class_3887(net.minecraft.class_3883 p0) {}
    public M method_17165() { return null; }
    public void method_4199(net.minecraft.class_4587 p0, net.minecraft.class_4597 p1, int p2, T p3, float p4, float p5, float p6, float p7, float p8, float p9) {}
}
