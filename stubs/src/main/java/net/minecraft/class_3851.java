// Stand-in for the game class net.minecraft.village.VillagerDataContainer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3851 {
    default net.minecraft.class_3850 method_7231() { return null; }
}
