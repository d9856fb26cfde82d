// Stand-in for the game class net.minecraft.world.SpawnHelper (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1948 {
    public class_1948() {}
    /**
     * Empty here, so no mob is ever spawned.
     */
    public void method_24930(net.minecraft.class_1311 p0, net.minecraft.class_3218 p1, net.minecraft.class_2791 p2, net.minecraft.class_2338 p3, net.minecraft.class_1948.class_5261 p4, net.minecraft.class_1948.class_5259 p5) {}
    public boolean method_24932(net.minecraft.class_3218 p0, net.minecraft.class_1308 p1, double p2) { return false; }
    public boolean method_24934(net.minecraft.class_3218 p0, net.minecraft.class_1311 p1, net.minecraft.class_5138 p2, net.minecraft.class_2794 p3, net.minecraft.class_1959.class_1964 p4, net.minecraft.class_2338.class_2339 p5, double p6) { return false; }
    /**
     * Null here, while the game's always gives a position.
     */
    public static net.minecraft.class_2338 method_8658(net.minecraft.class_4538 p0, net.minecraft.class_1299 p1, int p2, int p3) { return null; }
    /**
     * Always false here.
     */
    public static boolean method_8660(net.minecraft.class_1317.class_1319 p0, net.minecraft.class_4538 p1, net.minecraft.class_2338 p2, net.minecraft.class_1299 p3) { return false; }
    public net.minecraft.class_1959.class_1964 method_8664(net.minecraft.class_3218 p0, net.minecraft.class_5138 p1, net.minecraft.class_2794 p2, net.minecraft.class_1311 p3, java.util.Random p4, net.minecraft.class_2338 p5) { return null; }
    public interface class_5259 {
    }
    public interface class_5261 {
    }
}
