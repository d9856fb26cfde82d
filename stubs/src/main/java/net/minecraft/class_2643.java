// Stand-in for the game class net.minecraft.block.entity.EndGatewayBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2643 extends net.minecraft.class_2586 implements net.minecraft.class_3000 {
    public class_2643() {}
    public net.minecraft.class_2338 method_11410(net.minecraft.class_1922 p0, net.minecraft.class_2338 p1, int p2, boolean p3) { return null; }
}
