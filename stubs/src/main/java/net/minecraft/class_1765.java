// Stand-in for the game class net.minecraft.item.TallBlockItem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1765 extends net.minecraft.class_1747 {
    public class_1765() {}
}
