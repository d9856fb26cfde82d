// Stand-in for the game class net.minecraft.server.WorldGenerationProgressListenerFactory (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3950 {
    // The factory's one method, called by the server as it sets up its worlds; the mod never calls it, so it has no
    // intermediary name here.
    net.minecraft.class_3949 create(int radius);
}
