// Stand-in for the game class net.minecraft.world.gen.feature.EndSpikeFeature (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3310 extends net.minecraft.class_3031 {
    public class_3310() {}
    /**
     * Gives null here, not the game's list of spikes.
     */
    public static java.util.List method_14506(net.minecraft.class_5281 p0) { return null; }
    public static class class_3181 {
        public class_3181() {}
        public int method_13964() { return 0; }
        public int method_13966() { return 0; }
        public int method_13967() { return 0; }
    }
}
