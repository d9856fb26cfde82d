// Stand-in for the game class net.minecraft.entity.SpawnRestriction (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1317 {
    public class_1317() {}
    /**
     * Always false here, unlike the game's per-type spawn check.
     */
    public static boolean method_20638(net.minecraft.class_1299 p0, net.minecraft.class_1936 p1, net.minecraft.class_3730 p2, net.minecraft.class_2338 p3, java.util.Random p4) { return false; }
    public static net.minecraft.class_1317.class_1319 method_6159(net.minecraft.class_1299 p0) { return null; }
    public enum class_1319 {
        ;
    }
}
