// Stand-in for the game class net.minecraft.entity.FlyingItemEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3856 {
    default net.minecraft.class_1799 method_7495() { return null; }
}
