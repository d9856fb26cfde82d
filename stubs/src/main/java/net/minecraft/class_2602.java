// Stand-in for the game class net.minecraft.network.listener.ClientPlayPacketListener (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2602 {
    default void method_11086(net.minecraft.class_2777 p0) {}
    default void method_11155(net.minecraft.class_2684 p0) {}
    default void method_11157(net.minecraft.class_2708 p0) {}
}
