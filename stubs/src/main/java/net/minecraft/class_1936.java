// Stand-in for the game class net.minecraft.world.WorldAccess (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1936 extends net.minecraft.class_1924, net.minecraft.class_4538, net.minecraft.class_3747 {
    default void method_20290(int p0, net.minecraft.class_2338 p1, int p2) {}
    default int method_24853() { return 0; }
    default net.minecraft.class_2802 method_8398() { return null; }
    default net.minecraft.class_1266 method_8404(net.minecraft.class_2338 p0) { return null; }
    default void method_8406(net.minecraft.class_2394 p0, double p1, double p2, double p3, double p4, double p5, double p6) {}
    default java.util.Random method_8409() { return null; }
    /**
     * Gives null here, unlike the game; class_1937 overrides it to return itself.
     */
    default net.minecraft.class_1937 method_8410() { return null; }
}
