// Stand-in for the game class net.minecraft.nbt.DoubleTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2489 implements net.minecraft.class_2520 {
    public class_2489() {}
    double value;
    public static net.minecraft.class_2489 method_23241(double p0) { class_2489 tag = new class_2489(); tag.value = p0; return tag; }
    public byte method_10711() { return 6; }
}
