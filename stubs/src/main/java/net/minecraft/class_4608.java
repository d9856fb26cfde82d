// Stand-in for the game class net.minecraft.client.render.OverlayTexture (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4608 {
    /**
     * Left at 0 and not final here; the game's is a fixed nonzero constant.
     */
    public static int field_21444;
    public class_4608() {}
}
