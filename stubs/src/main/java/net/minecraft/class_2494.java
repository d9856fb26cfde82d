// Stand-in for the game class net.minecraft.nbt.FloatTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2494 implements net.minecraft.class_2520 {
    public class_2494() {}
    float value;
    public static net.minecraft.class_2494 method_23244(float p0) { class_2494 tag = new class_2494(); tag.value = p0; return tag; }
    public byte method_10711() { return 5; }
}
