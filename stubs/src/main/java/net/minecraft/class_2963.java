// Stand-in for the game class net.minecraft.world.gen.feature.SingleStateFeatureConfig (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2963 implements net.minecraft.class_3037 {
    /**
     * The state is dropped, while the game keeps it.
     */
    public class_2963(net.minecraft.class_2680 p0) {}
}
