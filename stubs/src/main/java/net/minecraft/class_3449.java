// Stand-in for the game class net.minecraft.structure.StructureStart (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3449<C> {
    public static net.minecraft.class_3449 field_16713 = new class_3449<>();
    public net.minecraft.class_3195 field_16714;
    public class_3449() {}
    public net.minecraft.class_2338 method_14962() { return null; }
    /**
     * Null in this stub; the game returns the start's list of pieces.
     */
    public java.util.List method_14963() { return null; }
    public int method_14966() { return 0; }
    public int method_14967() { return 0; }
    public void method_14969() {}
    public void method_14974(net.minecraft.class_5281 p0, net.minecraft.class_5138 p1, net.minecraft.class_2794 p2, java.util.Random p3, net.minecraft.class_3341 p4, net.minecraft.class_1923 p5) {}
    public boolean method_16657() { return false; }
}
