// Stand-in for the game class net.minecraft.client.render.debug.ChunkBorderDebugRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_862 implements net.minecraft.class_863.class_864 {
    public class_862() {}
    /**
     * Draws no chunk borders here.
     */
    public void method_23109(net.minecraft.class_4587 p0, net.minecraft.class_4597 p1, double p2, double p3, double p4) {}
}
