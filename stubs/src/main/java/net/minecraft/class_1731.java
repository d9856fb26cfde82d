// Stand-in for the game class net.minecraft.inventory.CraftingResultInventory (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1731 implements net.minecraft.class_1263 {
    public class_1731() {}
}
