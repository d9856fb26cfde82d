// Stand-in for the game class net.minecraft.client.options.CyclingOption (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4064 extends net.minecraft.class_316 {
    public class_4064() {}
    public void method_18500(net.minecraft.class_315 p0, int p1) {}
}
