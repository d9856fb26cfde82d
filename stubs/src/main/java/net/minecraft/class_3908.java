// Stand-in for the game class net.minecraft.screen.NamedScreenHandlerFactory (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3908 {
    default net.minecraft.class_1703 method_17357(int p0, net.minecraft.class_1661 p1, net.minecraft.class_1657 p2) { return null; }
}
