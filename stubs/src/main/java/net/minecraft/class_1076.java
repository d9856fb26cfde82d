// Stand-in for the game class net.minecraft.client.resource.language.LanguageManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// Knows the game's default language, English (US), which is also the one chosen.
public class class_1076 {
    private final net.minecraft.class_1077 language = new net.minecraft.class_1077("en_us", "US", "English");
    public class_1076() {}
    public java.util.SortedSet<net.minecraft.class_1077> method_4665() { return new java.util.TreeSet<>(java.util.Set.of(this.language)); }
    public net.minecraft.class_1077 method_4669() { return this.language; }
}
