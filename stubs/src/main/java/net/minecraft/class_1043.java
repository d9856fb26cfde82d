// Stand-in for the game class net.minecraft.client.texture.NativeImageBackedTexture (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1043 extends net.minecraft.class_1044 {
    public class_1043(net.minecraft.class_1011 p0) {}
    /**
     * Null, not the constructor's image.
     */
    public net.minecraft.class_1011 method_4525() { return null; }
}
