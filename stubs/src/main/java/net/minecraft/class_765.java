// Stand-in for the game class net.minecraft.client.render.LightmapTextureManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_765 {
    public class_765() {}
}
