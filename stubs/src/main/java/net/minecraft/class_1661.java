// Stand-in for the game class net.minecraft.entity.player.PlayerInventory (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1661 implements net.minecraft.class_1263 {
    public net.minecraft.class_2371 field_7544;
    public int field_7545;
    public net.minecraft.class_2371 field_7547;
    public net.minecraft.class_2371<net.minecraft.class_1799> field_7548;
    public class_1661(net.minecraft.class_1657 p0) {}
}
