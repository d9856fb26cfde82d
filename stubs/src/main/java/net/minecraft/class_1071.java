// Stand-in for the game class net.minecraft.client.texture.PlayerSkinProvider (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1071 {
    public class_1071() {}
    /**
     * Never calls back here, unlike the game's loader.
     */
    public void method_4652(com.mojang.authlib.GameProfile p0, net.minecraft.class_1071.class_1072 p1, boolean p2) {}
    public interface class_1072 {
        void onSkinTextureAvailable(com.mojang.authlib.minecraft.MinecraftProfileTexture.Type type, net.minecraft.class_2960 id, com.mojang.authlib.minecraft.MinecraftProfileTexture texture);
    }
}
