// Stand-in for the game class net.minecraft.fluid.FluidState (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3610 {
    public class_3610() {}
}
