// Stand-in for the game class net.minecraft.network.packet.s2c.play.ItemPickupAnimationS2CPacket (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2775 implements net.minecraft.class_2596 {
    /**
     * The entity ids and the count are dropped, unlike in the game's packet.
     */
    public class_2775(int p0, int p1, int p2) {}
}
