// Stand-in for the game class net.minecraft.world.chunk.ChunkManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_2802 {
    public class_2802() {}
    /**
     * This is always false, while the game checks for a loaded chunk at those coordinates.
     */
    public boolean method_12123(int p0, int p1) { return false; }
}
