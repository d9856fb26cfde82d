// Stand-in for the game class net.minecraft.advancement.criterion.FilledBucketCriterion (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2054 {
    public class_2054() {}
    public void method_8932(net.minecraft.class_3222 p0, net.minecraft.class_1799 p1) {}
}
