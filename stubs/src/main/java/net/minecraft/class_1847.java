// Stand-in for the game class net.minecraft.potion.Potions (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1847 {
    /**
     * Both are null here, unlike the game.
     */
    public static net.minecraft.class_1842 field_8987;
    public static net.minecraft.class_1842 field_8991;
    public class_1847() {}
}
