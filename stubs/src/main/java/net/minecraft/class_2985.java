// Stand-in for the game class net.minecraft.advancement.PlayerAdvancementTracker (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2985 {
    public net.minecraft.class_3222 field_13391;
    public class_2985() {}
    public boolean method_12878(net.minecraft.class_161 p0, String p1) { return false; }
}
