// Stand-in for the game class net.minecraft.world.gen.feature.Feature (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_3031 {
    public static net.minecraft.class_3031 field_13573;
    public class_3031() {}
    /**
     * Always false here; in the game it is abstract and each feature places itself.
     */
    public boolean method_13151(net.minecraft.class_5281 p0, net.minecraft.class_5138 p1, net.minecraft.class_2794 p2, java.util.Random p3, net.minecraft.class_2338 p4, net.minecraft.class_3037 p5) { return false; }
}
