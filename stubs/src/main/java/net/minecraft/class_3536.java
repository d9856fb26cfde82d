// Stand-in for the game class net.minecraft.util.ProgressListener (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3536 {
    default void method_15412(net.minecraft.class_2561 p0) {}
}
