// Stand-in for the game class net.minecraft.network.packet.c2s.play.PlayerMoveC2SPacket (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2828 implements net.minecraft.class_2596 {
    public class_2828() {}
}
