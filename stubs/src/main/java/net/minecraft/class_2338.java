// Stand-in for the game class net.minecraft.util.math.BlockPos (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2338 extends net.minecraft.class_2382 {
    public static net.minecraft.class_2338 field_10980;
    public class_2338() {}
    public class_2338(net.minecraft.class_2382 p0) {}
    public class_2338(int p0, int p1, int p2) {}
    public class_2338(double p0, double p1, double p2) {}
    public long method_10063() { return 0; }
    public static long method_10064(int p0, int p1, int p2) { return 0; }
    public net.minecraft.class_2338 method_10069(int p0, int p1, int p2) { return null; }
    public net.minecraft.class_2338 method_10074() { return null; }
    public net.minecraft.class_2338 method_10084() { return null; }
    public static net.minecraft.class_2338 method_10092(long p0) { return null; }
    public net.minecraft.class_2338 method_10093(net.minecraft.class_2350 p0) { return null; }
    public static class class_2339 extends net.minecraft.class_2338 {
        public class_2339() {}
        public class_2339(int p0, int p1, int p2) {}
        public net.minecraft.class_2338.class_2339 method_10103(int p0, int p1, int p2) { return null; }
    }
}
