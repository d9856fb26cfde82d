// Stand-in for the game class net.minecraft.block.entity.ChestBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2595 extends net.minecraft.class_2621 {
    public int field_11928;
    public class_2595() {}
}
