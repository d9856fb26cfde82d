// Stand-in for the game class net.minecraft.world.gen.chunk.ChunkGenerator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2794 {
    public net.minecraft.class_5311 field_16567;
    public java.util.List field_24749;
    public class_2794() {}
    public void method_28509() {}
}
