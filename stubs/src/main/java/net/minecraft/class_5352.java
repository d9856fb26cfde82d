// Stand-in for the game class net.minecraft.resource.ResourcePackSource (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// Where a pack comes from; field_25348 is the source of the game's own packs.
public interface class_5352 {
    net.minecraft.class_5352 field_25348 = new net.minecraft.class_5352() {};
}
