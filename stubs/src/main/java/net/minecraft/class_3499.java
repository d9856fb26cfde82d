// Stand-in for the game class net.minecraft.structure.Structure (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3499 {
    public class_3499() {}
    public boolean method_15172(net.minecraft.class_1936 p0, net.minecraft.class_2338 p1, net.minecraft.class_2338 p2, net.minecraft.class_3492 p3, java.util.Random p4, int p5) { return false; }
}
