// Stand-in for the game class net.minecraft.item.ItemPlacementContext (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1750 extends net.minecraft.class_1838 {
    public class_1750() {}
}
