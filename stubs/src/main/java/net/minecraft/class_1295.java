// Stand-in for the game class net.minecraft.entity.AreaEffectCloudEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1295 extends net.minecraft.class_1297 {
    public float field_5930;
    public static net.minecraft.class_2940 field_5938;
    public static net.minecraft.class_2940 field_5944;
    /**
     * Keeps neither world nor position, unlike the game's cloud.
     */
    public class_1295(net.minecraft.class_1937 p0, double p1, double p2, double p3) {}
    public float method_5599() { return 0; }
    public void method_5603(float p0) {}
    public int method_5605() { return 0; }
    public void method_5608(net.minecraft.class_2394 p0) {}
    public void method_5773() { super.method_5773(); }
}
