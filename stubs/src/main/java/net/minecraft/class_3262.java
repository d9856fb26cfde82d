// Stand-in for the game class net.minecraft.resource.ResourcePack (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3262 {
    default String method_14409() { return null; }
}
