// Stand-in for the game class net.minecraft.world.gen.StructureAccessor (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5138 {
    public class_5138() {}
    public net.minecraft.class_3449 method_26975(net.minecraft.class_4076 p0, net.minecraft.class_3195 p1, net.minecraft.class_2810 p2) { return null; }
    /** No structures are generated here: every position is in none. */
    public net.minecraft.class_3449 method_28388(net.minecraft.class_2338 p0, boolean p1, net.minecraft.class_3195 p2) { return class_3449.field_16713; }
}
