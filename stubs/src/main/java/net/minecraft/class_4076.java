// Stand-in for the game class net.minecraft.util.math.ChunkSectionPos (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4076 {
    public class_4076() {}
    public static net.minecraft.class_4076 method_18681(net.minecraft.class_1923 p0, int p1) { return null; }
}
