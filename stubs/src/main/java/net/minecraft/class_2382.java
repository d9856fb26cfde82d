// Stand-in for the game class net.minecraft.util.math.Vec3i (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2382 implements java.lang.Comparable<net.minecraft.class_2382> {
    public class_2382() {}
    public class_2382(int p0, int p1, int p2) {}
    public boolean equals(Object p0) { return false; }
    public int method_10260() { return 0; }
    public double method_10262(net.minecraft.class_2382 p0) { return 0; }
    public int method_10263() { return 0; }
    public int method_10264() { return 0; }
    public boolean method_19769(net.minecraft.class_2374 p0, double p1) { return false; }
    public boolean method_19771(net.minecraft.class_2382 p0, double p1) { return false; }
    public String method_23854() { return null; }
    public int compareTo(net.minecraft.class_2382 p0) { return 0; }
}
