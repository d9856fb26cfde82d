// Stand-in for the game class net.minecraft.client.render.block.entity.BlockEntityRenderDispatcher (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_824 {
    public class_824() {}
    /**
     * Draws nothing here, unlike the game's dispatcher.
     */
    public void method_3555(net.minecraft.class_2586 p0, float p1, net.minecraft.class_4587 p2, net.minecraft.class_4597 p3) {}
}
