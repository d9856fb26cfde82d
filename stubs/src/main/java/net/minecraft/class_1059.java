// Stand-in for the game class net.minecraft.client.texture.SpriteAtlasTexture (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1059 extends net.minecraft.class_1044 {
    public static net.minecraft.class_2960 field_5275;
    public class_1059() {}
    public net.minecraft.class_2960 method_24106() { return null; }
    public void method_4612() {}
}
