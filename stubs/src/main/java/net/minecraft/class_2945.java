// Stand-in for the game class net.minecraft.entity.data.DataTracker (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2945 {
    public class_2945() {}
    /**
     * This stores nothing, while the game updates the tracked value.
     */
    public void method_12778(net.minecraft.class_2940 p0, Object p1) {}
}
