// Stand-in for the game class net.minecraft.text.TextColor (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5251 {
    public class_5251() {}
    /**
     * Null here, unlike the game's.
     */
    public static net.minecraft.class_5251 method_27717(int p0) { return null; }
}
