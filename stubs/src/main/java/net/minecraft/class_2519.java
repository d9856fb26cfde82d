// Stand-in for the game class net.minecraft.nbt.StringTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2519 implements net.minecraft.class_2520 {
    public class_2519() {}
    public static net.minecraft.class_2519 method_23256(String p0) { return null; }
}
