// Stand-in for the game class net.minecraft.world.gen.feature.TreeFeatureConfig (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4643 implements net.minecraft.class_3037 {
    public class_4643() {}
}
