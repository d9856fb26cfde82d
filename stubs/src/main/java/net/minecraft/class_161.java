// Stand-in for the game class net.minecraft.advancement.Advancement (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_161 {
    public class_161() {}
    public net.minecraft.class_185 method_686() { return null; }
    public net.minecraft.class_2960 method_688() { return null; }
}
