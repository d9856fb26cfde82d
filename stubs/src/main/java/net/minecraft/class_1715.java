// Stand-in for the game class net.minecraft.inventory.CraftingInventory (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1715 implements net.minecraft.class_1263 {
    public class_1715() {}
}
