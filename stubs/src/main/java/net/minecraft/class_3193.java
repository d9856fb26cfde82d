// Stand-in for the game class net.minecraft.server.world.ChunkHolder (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3193 {
    public class_3193() {}
    public static class class_3724 {
        public class_3724() {}
    }
}
