// Stand-in for the game class net.minecraft.nbt.DoubleTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2489 implements net.minecraft.class_2520 {
    public class_2489() {}
    public static net.minecraft.class_2489 method_23241(double p0) { return null; }
}
