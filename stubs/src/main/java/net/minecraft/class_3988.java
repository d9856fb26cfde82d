// Stand-in for the game class net.minecraft.entity.passive.AbstractTraderEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3988 extends net.minecraft.class_1296 {
    public class_3988() {}
    public void method_19170(net.minecraft.class_1916 p0, net.minecraft.class_3853.class_1652[] p1, int p2) {}
}
