// Stand-in for the game class net.minecraft.world.gen.feature.LakeFeature (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3085 extends net.minecraft.class_3031 {
    public class_3085() {}
    /**
     * Always false here, placing nothing; the game's carves and fills a lake.
     */
    public boolean method_13471(net.minecraft.class_5281 p0, net.minecraft.class_5138 p1, net.minecraft.class_2794 p2, java.util.Random p3, net.minecraft.class_2338 p4, net.minecraft.class_2963 p5) { return false; }
}
