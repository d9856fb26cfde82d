// Stand-in for the game class net.minecraft.server.WorldGenerationProgressListener (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3949 {
    default void method_17670(net.minecraft.class_1923 p0, net.minecraft.class_2806 p1) {}
}
