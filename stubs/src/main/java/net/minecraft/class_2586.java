// Stand-in for the game class net.minecraft.block.entity.BlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_2586 {
    public net.minecraft.class_1937 field_11863;
    public net.minecraft.class_2338 field_11867;
    public class_2586() {}
    public net.minecraft.class_1937 method_10997() { return this.field_11863; }
    /** The block state at the block entity's position in its world. */
    public net.minecraft.class_2680 method_11010() { return this.field_11863.method_8320(this.field_11867); }
    public net.minecraft.class_2338 method_11016() { return this.field_11867; }
    /** A block event for it: none is taken. */
    public boolean method_11004(int p0, int p1) { return false; }
}
