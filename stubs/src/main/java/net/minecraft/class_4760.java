// Stand-in for the game class net.minecraft.entity.mob.HoglinEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4760 extends net.minecraft.class_1429 {
    public class_4760() {}
    public boolean method_24349(net.minecraft.class_1299 p0, net.minecraft.class_1936 p1, net.minecraft.class_3730 p2, net.minecraft.class_2338 p3, java.util.Random p4) { return false; }
}
