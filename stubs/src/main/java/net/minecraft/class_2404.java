// Stand-in for the game class net.minecraft.block.FluidBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2404 extends net.minecraft.class_2248 {
    public class_2404() {}
    public boolean method_10316(net.minecraft.class_1937 p0, net.minecraft.class_2338 p1, net.minecraft.class_2680 p2) { return false; }
}
