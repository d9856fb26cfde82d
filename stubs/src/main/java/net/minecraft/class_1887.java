// Stand-in for the game class net.minecraft.enchantment.Enchantment (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1887 {
    public class_1887() {}
}
