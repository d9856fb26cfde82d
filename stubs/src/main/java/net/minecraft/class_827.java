// Stand-in for the game class net.minecraft.client.render.block.entity.BlockEntityRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_827<T extends net.minecraft.class_2586> {
    public class_827() {}
}
