// Stand-in for the game class net.minecraft.client.render.entity.PlayerEntityRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1007 extends net.minecraft.class_922<net.minecraft.class_742, net.minecraft.class_591<net.minecraft.class_742>> {
    public class_1007() {}
    public void method_4218(net.minecraft.class_742 p0) {}
}
