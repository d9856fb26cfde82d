// Stand-in for the game class net.minecraft.fluid.LavaFluid (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3616 extends net.minecraft.class_3609 {
    public class_3616() {}
}
