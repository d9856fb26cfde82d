// Stand-in for the game class net.minecraft.client.render.entity.FishingBobberEntityRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_906 extends net.minecraft.class_897<net.minecraft.class_1536> {
    public static net.minecraft.class_1921 field_21742;
    public class_906() {}
    public static void method_23172(float p0, float p1, float p2, net.minecraft.class_4588 p3, net.minecraft.class_1159 p4, float p5) {}
    public static void method_23840(net.minecraft.class_4588 p0, net.minecraft.class_1159 p1, net.minecraft.class_4581 p2, int p3, float p4, int p5, int p6, int p7) {}
    /**
     * Always 0 here, where the game's returns p0 divided by p1 as a float.
     */
    public static float method_23954(int p0, int p1) { return 0; }
    public void method_3974(net.minecraft.class_1536 p0, float p1, float p2, net.minecraft.class_4587 p3, net.minecraft.class_4597 p4, int p5) {}
}
