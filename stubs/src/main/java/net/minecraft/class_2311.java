// Stand-in for the game class net.minecraft.block.DeadBushBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2311 extends net.minecraft.class_2248 {
    public class_2311() {}
}
