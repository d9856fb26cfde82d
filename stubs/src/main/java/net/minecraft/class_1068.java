// Stand-in for the game class net.minecraft.client.util.DefaultSkinHelper (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1068 {
    public class_1068() {}
    public static net.minecraft.class_2960 method_4649() { return new net.minecraft.class_2960("textures/entity/steve.png"); }
}
