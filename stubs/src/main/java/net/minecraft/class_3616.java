// Stand-in for the game class net.minecraft.fluid.LavaFluid (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3616 extends net.minecraft.class_3609 {
    public class_3616() {}
    public void method_15745(net.minecraft.class_1936 p0, net.minecraft.class_2338 p1, net.minecraft.class_2680 p2, net.minecraft.class_2350 p3, net.minecraft.class_3610 p4) { super.method_15745(p0, p1, p2, p3, p4); }
    public void method_15792(net.minecraft.class_1937 p0, net.minecraft.class_2338 p1, net.minecraft.class_3610 p2, java.util.Random p3) { super.method_15792(p0, p1, p2, p3); }
}
