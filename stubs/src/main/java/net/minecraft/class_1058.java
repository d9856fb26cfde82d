// Stand-in for the game class net.minecraft.client.texture.Sprite (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1058 {
    public class_1058() {}
    public net.minecraft.class_1059 method_24119() { return null; }
}
