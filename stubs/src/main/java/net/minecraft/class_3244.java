// Stand-in for the game class net.minecraft.server.network.ServerPlayNetworkHandler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3244 implements net.minecraft.class_2792 {
    public net.minecraft.class_3222 field_14140;
    public class_3244() {}
    public void method_14363(double p0, double p1, double p2, float p3, float p4) {}
    public void method_14364(net.minecraft.class_2596 p0) {}
    public void method_14367(net.minecraft.class_2561 p0) {}
    public void method_12048(net.minecraft.class_2797 p0) {}
    public void method_12063(net.minecraft.class_2828 p0) {}
}
