// Stand-in for the game class net.minecraft.util.profiler.ProfileResult (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3696 {
    /**
     * Gives null here; the game's results give a list of timings.
     */
    default java.util.List method_16067(String p0) { return null; }
}
