// Stand-in for the game class net.minecraft.client.resource.language.LanguageManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1076 {
    public class_1076() {}
    public java.util.SortedSet<net.minecraft.class_1077> method_4665() { return null; }
    public net.minecraft.class_1077 method_4669() { return null; }
}
