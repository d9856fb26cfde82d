// Stand-in for the game class net.minecraft.client.texture.TextureManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1060 {
    public class_1060() {}
    public void method_22813(net.minecraft.class_2960 p0) {}
    public void method_4615(net.minecraft.class_2960 p0) {}
    public void method_4616(net.minecraft.class_2960 p0, net.minecraft.class_1044 p1) {}
    public net.minecraft.class_1044 method_4619(net.minecraft.class_2960 p0) { return null; }
}
