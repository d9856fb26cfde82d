// Stand-in for the game class net.minecraft.structure.SimpleStructurePiece (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_3470 extends net.minecraft.class_3443 {
    public net.minecraft.class_2338 field_15432;
    public class_3470() {}
    public class_3470(net.minecraft.class_3773 p0, int p1) {}
    public void method_15026(String p0, net.minecraft.class_2338 p1, net.minecraft.class_1936 p2, java.util.Random p3, net.minecraft.class_3341 p4) {}
}
