// Stand-in for the game class net.minecraft.network.packet.s2c.play.OpenScreenS2CPacket (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3944 implements net.minecraft.class_2596 {
    public class_3944(int p0, net.minecraft.class_3917<?> p1, net.minecraft.class_2561 p2) {}
}
