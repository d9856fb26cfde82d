// Stand-in for the game class net.minecraft.client.render.WorldRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_761 {
    public it.unimi.dsi.fastutil.longs.Long2ObjectMap field_20950;
    public net.minecraft.class_4599 field_20951;
    public it.unimi.dsi.fastutil.ints.Int2ObjectMap field_4058;
    public int field_4073;
    public net.minecraft.class_898 field_4109;
    public class_761() {}
    /**
     * Empty here, so the world is not drawn, unlike the game's render.
     */
    public void method_22710(net.minecraft.class_4587 p0, float p1, long p2, boolean p3, net.minecraft.class_4184 p4, net.minecraft.class_757 p5, net.minecraft.class_765 p6, net.minecraft.class_1159 p7) {}
    public static void method_22981(net.minecraft.class_4587 p0, net.minecraft.class_4588 p1, double p2, double p3, double p4, double p5, double p6, double p7, float p8, float p9, float p10, float p11, float p12, float p13, float p14) {}
    public void method_3259(net.minecraft.class_4587 p0, float p1, double p2, double p3, double p4) {}
    protected boolean method_3270() { return false; }
    public void method_8564(int p0, net.minecraft.class_2338 p1, int p2) {}
    public void method_8567(net.minecraft.class_1657 p0, int p1, net.minecraft.class_2338 p2, int p3) {}
}
