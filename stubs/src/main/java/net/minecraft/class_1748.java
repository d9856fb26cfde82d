// Stand-in for the game class net.minecraft.item.BedItem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1748 extends net.minecraft.class_1747 {
    public class_1748() {}
}
