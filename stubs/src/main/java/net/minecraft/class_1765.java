// Stand-in for the game class net.minecraft.item.TallBlockItem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1765 extends net.minecraft.class_1747 {
    public class_1765() {}
    /**
     * The game first clears the block above before placing.
     */
    public boolean method_7708(net.minecraft.class_1750 p0, net.minecraft.class_2680 p1) { return super.method_7708(p0, p1); }
}
