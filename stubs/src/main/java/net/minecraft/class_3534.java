// Stand-in for the game class net.minecraft.util.profiler.ProfilerTiming (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3534 {
    public double field_15737;
    public String field_15738;
    public double field_15739;
    /**
     * Ignores its arguments; the game stores them in these fields.
     */
    public class_3534(String p0, double p1, double p2, long p3) {}
}
