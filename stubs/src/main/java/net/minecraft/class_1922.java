// Stand-in for the game class net.minecraft.world.BlockView (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1922 {
    default net.minecraft.class_2680 method_8320(net.minecraft.class_2338 p0) { return null; }
    default net.minecraft.class_2586 method_8321(net.minecraft.class_2338 p0) { return null; }
    default net.minecraft.class_3965 method_17742(net.minecraft.class_3959 p0) { return null; }
}
