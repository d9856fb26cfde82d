// Stand-in for the game class net.minecraft.client.render.entity.EnderDragonEntityRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_895 extends net.minecraft.class_897<net.minecraft.class_1510> {
    public class_895() {}
    /**
     * Empty here: nothing is drawn, unlike the game's.
     */
    public void method_3917(float p0, float p1, float p2, float p3, int p4, net.minecraft.class_4587 p5, net.minecraft.class_4597 p6, int p7) {}
    public void method_3918(net.minecraft.class_1510 p0, float p1, float p2, net.minecraft.class_4587 p3, net.minecraft.class_4597 p4, int p5) {}
}
