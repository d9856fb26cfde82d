// Stand-in for the game class net.minecraft.block.TntBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2530 extends net.minecraft.class_2248 {
    public class_2530() {}
    public void method_10737(net.minecraft.class_1937 p0, net.minecraft.class_2338 p1, net.minecraft.class_1309 p2) {}
}
