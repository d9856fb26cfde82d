// Stand-in for the game class net.minecraft.block.GravelBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2375 extends net.minecraft.class_2346 {
    public class_2375() {}
}
