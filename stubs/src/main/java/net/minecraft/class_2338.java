// Stand-in for the game class net.minecraft.util.math.BlockPos (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2338 extends net.minecraft.class_2382 {
    public static net.minecraft.class_2338 field_10980;
    public class_2338() {}
    public class_2338(net.minecraft.class_2382 p0) { this(p0.method_10263(), p0.method_10264(), p0.method_10260()); }
    public class_2338(int p0, int p1, int p2) { super(p0, p1, p2); }
    public class_2338(double p0, double p1, double p2) { this((int) Math.floor(p0), (int) Math.floor(p1), (int) Math.floor(p2)); }
    public long method_10063() { return method_10064(this.method_10263(), this.method_10264(), this.method_10260()); }
    // x and z in 26 bits each, y in the low 12
    public static long method_10064(int p0, int p1, int p2) { return ((long) p0 & 0x3FFFFFFL) << 38 | ((long) p2 & 0x3FFFFFFL) << 12 | (long) p1 & 0xFFFL; }
    public net.minecraft.class_2338 method_10069(int p0, int p1, int p2) { return new class_2338(this.method_10263() + p0, this.method_10264() + p1, this.method_10260() + p2); }
    /**
     * This, method_10084 and method_10093 give null here, while the game gives the neighbouring
     * position.
     */
    public net.minecraft.class_2338 method_10074() { return null; }
    public net.minecraft.class_2338 method_10084() { return null; }
    public static net.minecraft.class_2338 method_10092(long p0) { return new class_2338((int) (p0 >> 38), (int) (p0 << 52 >> 52), (int) (p0 << 26 >> 38)); }
    public net.minecraft.class_2338 method_10093(net.minecraft.class_2350 p0) { return null; }
    public static class class_2339 extends net.minecraft.class_2338 {
        /**
         * The coordinates are ignored here, while the game's starts at them.
         */
        public class_2339(int p0, int p1, int p2) {}
        public net.minecraft.class_2338.class_2339 method_10103(int p0, int p1, int p2) { return null; }
    }
}
