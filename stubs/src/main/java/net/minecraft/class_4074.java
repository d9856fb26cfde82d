// Stand-in for the game class net.minecraft.client.texture.StatusEffectSpriteManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4074 {
    public class_4074() {}
    public net.minecraft.class_1058 method_18663(net.minecraft.class_1291 p0) { return null; }
}
