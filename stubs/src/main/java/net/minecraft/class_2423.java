// Stand-in for the game class net.minecraft.block.NetherPortalBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2423 extends net.minecraft.class_2248 {
    public class_2423(net.minecraft.class_4970.class_2251 p0) { super(p0); }
    public boolean method_10352(net.minecraft.class_1936 p0, net.minecraft.class_2338 p1) { return false; }
    public net.minecraft.class_2680 method_9559(net.minecraft.class_2680 p0, net.minecraft.class_2350 p1, net.minecraft.class_2680 p2, net.minecraft.class_1936 p3, net.minecraft.class_2338 p4, net.minecraft.class_2338 p5) { return super.method_9559(p0, p1, p2, p3, p4, p5); }
}
