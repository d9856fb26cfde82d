// Stand-in for the game class net.minecraft.client.resource.language.I18n (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1074 {
    public class_1074() {}
    /**
     * Gives the key, untranslated and unformatted.
     */
    public static String method_4662(String p0, Object... p1) { return p0; }
}
