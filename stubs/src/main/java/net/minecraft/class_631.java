// Stand-in for the game class net.minecraft.client.world.ClientChunkManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_631 extends net.minecraft.class_2802 {
    public class_631() {}
    /**
     * Loads nothing and gives null; the game's fills the chunk from the packet.
     */
    public net.minecraft.class_2818 method_16020(int p0, int p1, net.minecraft.class_4548 p2, net.minecraft.class_2540 p3, net.minecraft.class_2487 p4, int p5, boolean p6) { return null; }
    public void method_2859(int p0, int p1) {}
}
