// Stand-in for the game class net.minecraft.network.packet.s2c.play.EntityPositionS2CPacket (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2777 implements net.minecraft.class_2596 {
    public class_2777(net.minecraft.class_1297 p0) {}
}
