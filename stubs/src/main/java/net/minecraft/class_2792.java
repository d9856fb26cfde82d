// Stand-in for the game class net.minecraft.network.listener.ServerPlayPacketListener (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2792 {
    default void method_12048(net.minecraft.class_2797 p0) {}
    default void method_12063(net.minecraft.class_2828 p0) {}
}
