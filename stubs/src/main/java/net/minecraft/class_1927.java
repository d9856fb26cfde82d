// Stand-in for the game class net.minecraft.world.explosion.Explosion (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1927 {
    public net.minecraft.class_1927.class_4179 field_9184;
    public net.minecraft.class_1937 field_9187;
    public java.util.List field_9188;
    public double field_9189;
    public float field_9190;
    public java.util.Random field_9191;
    public double field_9192;
    public double field_9195;
    /**
     * Keeps none of its arguments, and both methods below do nothing, unlike the game.
     */
    public class_1927(net.minecraft.class_1937 p0, net.minecraft.class_1297 p1, net.minecraft.class_1282 p2, net.minecraft.class_5362 p3, double p4, double p5, double p6, float p7, boolean p8, net.minecraft.class_1927.class_4179 p9) {}
    public void method_8348() {}
    public void method_8350(boolean p0) {}
    public enum class_4179 {
        field_18685;
    }
}
