// Stand-in for the game class net.minecraft.client.render.entity.ItemEntityRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_916 extends net.minecraft.class_897<net.minecraft.class_1542> {
    public class_916() {}
    /**
     * Draws no dropped item here.
     */
    public void method_3996(net.minecraft.class_1542 p0, float p1, float p2, net.minecraft.class_4587 p3, net.minecraft.class_4597 p4, int p5) {}
}
