// Stand-in for the game class net.minecraft.resource.ResourcePackSource (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_5352 {
    net.minecraft.class_5352 field_25348 = null;
}
