// Stand-in for the game class net.minecraft.fluid.Fluid (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_3611 {
    public class_3611() {}
    /**
     * Null here; the game returns the fluid's default state.
     */
    public net.minecraft.class_3610 method_15785() { return null; }
    public void method_15792(net.minecraft.class_1937 p0, net.minecraft.class_2338 p1, net.minecraft.class_3610 p2, java.util.Random p3) {}
}
