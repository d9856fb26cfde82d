// Stand-in for the game class net.minecraft.fluid.FlowableFluid (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_3609 extends net.minecraft.class_3611 {
    public class_3609() {}
    public void method_15745(net.minecraft.class_1936 p0, net.minecraft.class_2338 p1, net.minecraft.class_2680 p2, net.minecraft.class_2350 p3, net.minecraft.class_3610 p4) {}
}
