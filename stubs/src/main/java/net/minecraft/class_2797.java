// Stand-in for the game class net.minecraft.network.packet.c2s.play.ChatMessageC2SPacket (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2797 implements net.minecraft.class_2596 {
    public class_2797() {}
}
