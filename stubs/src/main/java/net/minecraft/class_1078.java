// Stand-in for the game class net.minecraft.client.resource.language.TranslationStorage (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1078 {
    public class_1078() {}
    public net.minecraft.class_1078 method_4675(net.minecraft.class_3300 p0, java.util.List p1) { return null; }
    public static void method_4676(java.util.List p0, java.util.Map p1) {}
}
