// Stand-in for the game class net.minecraft.inventory.DoubleInventory (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1258 implements net.minecraft.class_1263 {
    public net.minecraft.class_1263 field_5769;
    public net.minecraft.class_1263 field_5771;
    public class_1258() {}
}
