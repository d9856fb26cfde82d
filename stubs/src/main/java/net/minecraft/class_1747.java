// Stand-in for the game class net.minecraft.item.BlockItem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1747 extends net.minecraft.class_1792 {
    public class_1747() {}
    public boolean method_7708(net.minecraft.class_1750 p0, net.minecraft.class_2680 p1) { return false; }
    public net.minecraft.class_1269 method_7712(net.minecraft.class_1750 p0) { return null; }
}
