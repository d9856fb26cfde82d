// Stand-in for the game class net.minecraft.client.gl.GlBlendState (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_277 {
    public static net.minecraft.class_277 field_1484;
    public class_277() {}
}
