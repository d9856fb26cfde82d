// Stand-in for the game class net.minecraft.util.math.Vec3i (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2382 implements java.lang.Comparable<net.minecraft.class_2382> {
    public class_2382() {}
    public class_2382(int p0, int p1, int p2) { this.x = p0; this.y = p1; this.z = p2; }
    private int x;
    private int y;
    private int z;
    public boolean equals(Object p0) { return p0 instanceof class_2382 && ((class_2382) p0).x == this.x && ((class_2382) p0).y == this.y && ((class_2382) p0).z == this.z; }
    public int hashCode() { return (this.y + this.z * 31) * 31 + this.x; }
    public int method_10260() { return this.z; }
    public double method_10262(net.minecraft.class_2382 p0) { return 0; }
    public int method_10263() { return this.x; }
    public int method_10264() { return this.y; }
    public boolean method_19769(net.minecraft.class_2374 p0, double p1) { return false; }
    public boolean method_19771(net.minecraft.class_2382 p0, double p1) { return (double) (this.x - p0.x) * (this.x - p0.x) + (double) (this.y - p0.y) * (this.y - p0.y) + (double) (this.z - p0.z) * (this.z - p0.z) < p1 * p1; }
    public String method_23854() { return this.x + ", " + this.y + ", " + this.z; }
    /**
     * Always 0 here; the game's class orders by y, then z, then x.
     */
    public int compareTo(net.minecraft.class_2382 p0) { return 0; }
}
