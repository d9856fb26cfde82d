// Stand-in for the game class net.minecraft.structure.RuinedPortalStructurePiece (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5189 extends net.minecraft.class_3470 {
    public net.minecraft.class_5189.class_5191 field_24021;
    public class_5189() {}
    public boolean method_27238(net.minecraft.class_1936 p0, net.minecraft.class_2338 p1) { return false; }
    public void method_27242(net.minecraft.class_3499 p0, net.minecraft.class_2338 p1) {}
    public void method_27249(java.util.Random p0, net.minecraft.class_1936 p1, net.minecraft.class_2338 p2) {}
    public enum class_5191 {
        field_24034;
    }
}
