// Stand-in for the game class net.minecraft.item.PotionItem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1812 extends net.minecraft.class_1792 {
    public class_1812() {}
}
