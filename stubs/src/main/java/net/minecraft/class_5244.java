// Stand-in for the game class net.minecraft.client.gui.screen.ScreenTexts (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5244 {
    /**
     * Null here, unlike the game's.
     */
    public static net.minecraft.class_2561 field_24332;
    public static net.minecraft.class_2561 field_24333;
    public class_5244() {}
}
