// Stand-in for the game class net.minecraft.client.render.block.entity.MobSpawnerBlockEntityRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_839 extends net.minecraft.class_827<net.minecraft.class_2636> {
    public class_839() {}
    /**
     * Empty here: no spinning mob is drawn.
     */
    public void method_3589(net.minecraft.class_2636 p0, float p1, net.minecraft.class_4587 p2, net.minecraft.class_4597 p3, int p4, int p5) {}
}
