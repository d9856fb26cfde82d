// Stand-in for the game class net.minecraft.client.render.block.BlockRenderManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_776 {
    public class_776() {}
    /**
     * Draws no block here, unlike the game's.
     */
    public void method_3353(net.minecraft.class_2680 p0, net.minecraft.class_4587 p1, net.minecraft.class_4597 p2, int p3, int p4) {}
}
