// Stand-in for the game class net.minecraft.client.render.entity.EndCrystalEntityRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_892 extends net.minecraft.class_897<net.minecraft.class_1511> {
    public class_892() {}
    /**
     * Always 0 here; the game's bobs with the crystal's age.
     */
    public float method_23155(net.minecraft.class_1511 p0, float p1) { return 0; }
    public void method_3908(net.minecraft.class_1511 p0, float p1, float p2, net.minecraft.class_4587 p3, net.minecraft.class_4597 p4, int p5) {}
}
