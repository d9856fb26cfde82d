// Stand-in for the game class net.minecraft.advancement.criterion.PlacedBlockCriterion (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2111 {
    public class_2111() {}
    /**
     * Empty here, so no criterion triggers.
     */
    public void method_9087(net.minecraft.class_3222 p0, net.minecraft.class_2338 p1, net.minecraft.class_1799 p2) {}
}
