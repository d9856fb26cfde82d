// Stand-in for the game class net.minecraft.entity.mob.GhastEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1571 extends net.minecraft.class_1307 implements net.minecraft.class_1569 {
    public class_1571() {}
    public boolean method_20675(net.minecraft.class_1299 p0, net.minecraft.class_1936 p1, net.minecraft.class_3730 p2, net.minecraft.class_2338 p3, java.util.Random p4) { return false; }
    public float method_6107() { return super.method_6107(); }
}
