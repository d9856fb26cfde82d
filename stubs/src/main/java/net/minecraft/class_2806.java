// Stand-in for the game class net.minecraft.world.chunk.ChunkStatus (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2806 {
    public static net.minecraft.class_2806 field_16423;
    public class_2806() {}
    public java.util.EnumSet method_12160() { return null; }
}
