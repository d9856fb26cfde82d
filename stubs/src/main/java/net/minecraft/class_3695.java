// Stand-in for the game class net.minecraft.util.profiler.Profiler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3695 {
    /**
     * Push and pop do nothing here, unlike the game's profilers.
     */
    default void method_15396(String p0) {}
    default void method_15407() {}
}
