// Stand-in for the game class net.minecraft.client.render.BufferRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_286 {
    public class_286() {}
    /**
     * This draws nothing, unlike the game's renderer.
     */
    public static void method_1309(net.minecraft.class_287 p0) {}
}
