// Stand-in for the game class net.minecraft.client.render.item.HeldItemRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_759 {
    public class_759() {}
    /**
     * Empty here, so no held item is drawn, unlike the game's renderer.
     */
    public void method_22976(float p0, net.minecraft.class_4587 p1, net.minecraft.class_4597.class_4598 p2, net.minecraft.class_746 p3, int p4) {}
    public void method_3220() {}
    public void method_3228(net.minecraft.class_742 p0, float p1, float p2, net.minecraft.class_1268 p3, float p4, net.minecraft.class_1799 p5, float p6, net.minecraft.class_4587 p7, net.minecraft.class_4597 p8, int p9) {}
}
