// Stand-in for the game class net.minecraft.entity.mob.ZombifiedPiglinEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1590 extends net.minecraft.class_1642 implements net.minecraft.class_5354 {
    public java.util.UUID field_25381;
    public class_1590() {}
    public boolean method_20682(net.minecraft.class_1299 p0, net.minecraft.class_1936 p1, net.minecraft.class_3730 p2, net.minecraft.class_2338 p3, java.util.Random p4) { return false; }
    protected void method_5958() { super.method_5958(); }
}
