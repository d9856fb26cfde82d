// Stand-in for the game class net.minecraft.structure.StructurePiece (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_3443 {
    public net.minecraft.class_3341 field_15315;
    public class_3443() {}
    public boolean method_14931(net.minecraft.class_5281 p0, net.minecraft.class_5138 p1, net.minecraft.class_2794 p2, java.util.Random p3, net.minecraft.class_3341 p4, net.minecraft.class_1923 p5, net.minecraft.class_2338 p6) { return false; }
    public net.minecraft.class_3341 method_14935() { return null; }
}
