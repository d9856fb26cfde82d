// Stand-in for the game class net.minecraft.item.EnderPearlItem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1776 extends net.minecraft.class_1792 {
    public class_1776() {}
    public net.minecraft.class_1271 method_7836(net.minecraft.class_1937 p0, net.minecraft.class_1657 p1, net.minecraft.class_1268 p2) { return super.method_7836(p0, p1, p2); }
}
