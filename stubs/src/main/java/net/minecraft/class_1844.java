// Stand-in for the game class net.minecraft.potion.PotionUtil (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1844 {
    public class_1844() {}
    /**
     * Gives null here, whereas the game returns the given stack with the potion set.
     */
    public static net.minecraft.class_1799 method_8061(net.minecraft.class_1799 p0, net.minecraft.class_1842 p1) { return null; }
    public static int method_8062(net.minecraft.class_1842 p0) { return 0; }
    public static net.minecraft.class_1842 method_8063(net.minecraft.class_1799 p0) { return null; }
    public static int method_8064(net.minecraft.class_1799 p0) { return 0; }
}
