// Stand-in for the game class net.minecraft.structure.DesertTempleGenerator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3346 extends net.minecraft.class_3418 {
    public class_3346() {}
    public boolean method_14931(net.minecraft.class_5281 p0, net.minecraft.class_5138 p1, net.minecraft.class_2794 p2, java.util.Random p3, net.minecraft.class_3341 p4, net.minecraft.class_1923 p5, net.minecraft.class_2338 p6) { return super.method_14931(p0, p1, p2, p3, p4, p5, p6); }
}
