// Stand-in for the game class net.minecraft.client.render.chunk.BlockBufferBuilderStorage (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_750 {
    public class_750() {}
}
