// Stand-in for the game class net.minecraft.block.FireBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2358 extends net.minecraft.class_2248 {
    public class_2358() {}
    public class_2358(net.minecraft.class_4970.class_2251 p0) { super(p0); }
}
