// Stand-in for the game class net.minecraft.world.chunk.WorldChunk (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2818 implements net.minecraft.class_2791 {
    public net.minecraft.class_1937 field_12858;
    public class_2818() {}
    /**
     * This gives null, while the game returns the chunk's block entities.
     */
    public java.util.Map<net.minecraft.class_2338, net.minecraft.class_2586> method_12214() { return null; }
    public net.minecraft.class_2680 method_12010(net.minecraft.class_2338 p0, net.minecraft.class_2680 p1, boolean p2) { return null; }
}
