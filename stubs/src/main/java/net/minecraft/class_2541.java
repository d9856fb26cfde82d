// Stand-in for the game class net.minecraft.block.VineBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2541 extends net.minecraft.class_2248 {
    public class_2541() {}
}
