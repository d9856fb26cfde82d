// Stand-in for the game class net.minecraft.block.entity.ChestBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2595 extends net.minecraft.class_2621 implements net.minecraft.class_3000 {
    public int field_11928;
    public class_2595() {}
    /** Each tick the viewer count is written again; nobody opens a chest here, so it keeps its value. */
    public void method_16896() { this.field_11928 = Math.max(0, this.field_11928); }
}
