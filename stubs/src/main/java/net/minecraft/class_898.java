// Stand-in for the game class net.minecraft.client.render.entity.EntityRenderDispatcher (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_898 {
    public class_898() {}
    public int method_23839(net.minecraft.class_1297 p0, float p1) { return 0; }
    /**
     * Null here; the game's gives the camera's rotation.
     */
    public net.minecraft.class_1158 method_24197() { return null; }
    public void method_3954(net.minecraft.class_1297 p0, double p1, double p2, double p3, float p4, float p5, net.minecraft.class_4587 p6, net.minecraft.class_4597 p7, int p8) {}
    public void method_3955(boolean p0) {}
    public void method_3956(net.minecraft.class_4587 p0, net.minecraft.class_4588 p1, net.minecraft.class_1297 p2, float p3) {}
}
