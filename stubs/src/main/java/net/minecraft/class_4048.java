// Stand-in for the game class net.minecraft.entity.EntityDimensions (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4048 {
    public class_4048() {}
    public static net.minecraft.class_4048 method_18384(float p0, float p1) { return null; }
}
