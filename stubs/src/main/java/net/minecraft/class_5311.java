// Stand-in for the game class net.minecraft.world.gen.chunk.StructuresConfig (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5311 {
    public static net.minecraft.class_5313 field_24823;
    public class_5311() {}
    public net.minecraft.class_5313 method_28602() { return null; }
}
