// Stand-in for the game class net.minecraft.server.world.ServerChunkManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3215 extends net.minecraft.class_2802 {
    public class_3215() {}
    /**
     * This is null here; the game returns the world's chunk generator.
     */
    public net.minecraft.class_2794 method_12129() { return null; }
    public void method_14096(net.minecraft.class_3222 p0) {}
    /** The 21 by 21 chunks of the spawn area, held empty from the start: nothing is generated. */
    public int method_17301() { return 441; }
}
