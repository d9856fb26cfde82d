// Stand-in for the game class net.minecraft.util.Nameable (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1275 {
    default net.minecraft.class_2561 method_5477() { return null; }
}
