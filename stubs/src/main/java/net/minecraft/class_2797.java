// Stand-in for the game class net.minecraft.network.packet.c2s.play.ChatMessageC2SPacket (Minecraft 1.16.1, intermediary name): the chat message a player sends.
package net.minecraft;

public class class_2797 implements net.minecraft.class_2596 {
    final String message;
    public class_2797() { this(""); }
    /**
     * The message is not cut to 256 characters, as the game cuts it.
     */
    public class_2797(String message) { this.message = message; }
}
