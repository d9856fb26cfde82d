// Stand-in for the game class net.minecraft.enchantment.Enchantments (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1893 {
    /**
     * Null here, unlike the game.
     */
    public static net.minecraft.class_1887 field_9111;
    public class_1893() {}
}
