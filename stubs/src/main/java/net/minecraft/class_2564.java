// Stand-in for the game class net.minecraft.text.Texts (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2564 {
    public class_2564() {}
    /**
     * The brackets are literal text here; the game builds a translatable text.
     */
    public static net.minecraft.class_5250 method_10885(net.minecraft.class_2561 p0) { return new class_2585("[").method_10852(p0).method_27693("]"); }
}
