// Stand-in for the game class net.minecraft.network.PacketByteBuf (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2540 {
    public class_2540() {}
}
