// Stand-in for the game class net.minecraft.client.render.chunk.ChunkBuilder (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_846 {
    public class_846() {}
    public static class class_849 {
        public class_849() {}
    }
}
