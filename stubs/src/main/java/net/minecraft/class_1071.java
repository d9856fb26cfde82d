// Stand-in for the game class net.minecraft.client.texture.PlayerSkinProvider (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1071 {
    public class_1071() {}
    public net.minecraft.class_2960 method_4651(com.mojang.authlib.minecraft.MinecraftProfileTexture p0, com.mojang.authlib.minecraft.MinecraftProfileTexture.Type p1, net.minecraft.class_1071.class_1072 p2) { return null; }
    public void method_4652(com.mojang.authlib.GameProfile p0, net.minecraft.class_1071.class_1072 p1, boolean p2) {}
    public java.util.Map method_4654(com.mojang.authlib.GameProfile p0) { return null; }
    public interface class_1072 {
        void onSkinTextureAvailable(com.mojang.authlib.minecraft.MinecraftProfileTexture.Type type, net.minecraft.class_2960 id, com.mojang.authlib.minecraft.MinecraftProfileTexture texture);
    }
}
