// Stand-in for the game class net.minecraft.item.ItemPlacementContext (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/** The block goes where the hit result points (the stand-in's directions have no offsets). */
public class class_1750 extends net.minecraft.class_1838 {
    public class_1750() {}
    public class_1750(net.minecraft.class_1937 p0, net.minecraft.class_1657 p1, net.minecraft.class_1268 p2, net.minecraft.class_1799 p3, net.minecraft.class_3965 p4) { super(p0, p1, p2, p3, p4); }
}
