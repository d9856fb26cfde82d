// Stand-in for the game class net.minecraft.stat.StatHandler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_3469 {
    public it.unimi.dsi.fastutil.objects.Object2IntMap field_15431;
    public class_3469() {}
    public void method_15023(net.minecraft.class_1657 p0, net.minecraft.class_3445 p1, int p2) {}
    public int method_15024(net.minecraft.class_3448 p0, Object p1) { return 0; }
    public int method_15025(net.minecraft.class_3445 p0) { return 0; }
}
