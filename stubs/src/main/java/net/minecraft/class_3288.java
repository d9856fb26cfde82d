// Stand-in for the game class net.minecraft.resource.ResourcePackProfile (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3288 {
    public class_3288() {}
    public net.minecraft.class_2561 method_14457() { return null; }
    public net.minecraft.class_3262 method_14458() { return null; }
    public net.minecraft.class_5352 method_29483() { return null; }
}
