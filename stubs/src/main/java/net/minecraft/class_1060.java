// Stand-in for the game class net.minecraft.client.texture.TextureManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// Keeps the textures registered under their ids (binding an id registers a blank one); nothing is uploaded or drawn.
public class class_1060 {
    private final java.util.Map<net.minecraft.class_2960, net.minecraft.class_1044> textures = new java.util.concurrent.ConcurrentHashMap<>();
    public class_1060() {}
    public void method_22813(net.minecraft.class_2960 p0) { this.textures.computeIfAbsent(p0, id -> new net.minecraft.class_1044() {}); }
    public void method_4615(net.minecraft.class_2960 p0) { this.textures.remove(p0); }
    public void method_4616(net.minecraft.class_2960 p0, net.minecraft.class_1044 p1) { this.textures.put(p0, p1); }
    public net.minecraft.class_1044 method_4619(net.minecraft.class_2960 p0) { return this.textures.get(p0); }
}
