// Stand-in for the game class net.minecraft.block.BedBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2244 extends net.minecraft.class_2248 {
    public class_2244() {}
}
