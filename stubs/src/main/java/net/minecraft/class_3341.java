// Stand-in for the game class net.minecraft.util.math.BlockBox (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3341 {
    public int field_14376;
    public int field_14377;
    public int field_14378;
    public int field_14379;
    public int field_14380;
    public int field_14381;
    public class_3341() {}
    public class_3341(int p0, int p1, int p2, int p3, int p4, int p5) {}
    public static net.minecraft.class_3341 method_14666(int p0, int p1, int p2, int p3, int p4, int p5) { return null; }
    public void method_14668(net.minecraft.class_3341 p0) {}
    public net.minecraft.class_2382 method_22874() { return null; }
}
