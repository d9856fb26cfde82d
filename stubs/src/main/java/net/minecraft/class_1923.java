// Stand-in for the game class net.minecraft.util.math.ChunkPos (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1923 {
    public int field_9180;
    public int field_9181;
    public class_1923(int p0, int p1) { this.field_9181 = p0; this.field_9180 = p1; }
    public class_1923(net.minecraft.class_2338 p0) { this(p0.method_10263() >> 4, p0.method_10260() >> 4); }
    public static java.util.stream.Stream method_19280(net.minecraft.class_1923 p0, int p1) { return null; }
    public net.minecraft.class_2338 method_8323() { return null; }
    /**
     * Always 0 here, whereas the game packs x and z into the long.
     */
    public long method_8324() { return 0; }
    public static int method_8325(long p0) { return 0; }
    public int method_8326() { return this.field_9181 << 4; }
    public int method_8327() { return (this.field_9181 << 4) + 15; }
    public int method_8328() { return this.field_9180 << 4; }
    public int method_8329() { return (this.field_9180 << 4) + 15; }
    public static long method_8331(int p0, int p1) { return 0; }
    public static int method_8332(long p0) { return 0; }
}
