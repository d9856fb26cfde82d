// Stand-in for the game class net.minecraft.entity.Entity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/**
 * Most methods are empty or give fixed values here, unlike the game's Entity; the ones with bodies
 * keep position, velocity, rotation, id, UUID and removal, and build saving, moving and dropping
 * on them.
 */
public abstract class class_1297 implements net.minecraft.class_1275, net.minecraft.class_2165 {
    public net.minecraft.class_243 field_17046;
    public static org.apache.logging.log4j.Logger field_5955;
    public boolean field_5960;
    public boolean field_5963;
    public float field_5965;
    public double field_5969;
    public double field_5971;
    public float field_5973;
    public java.util.Random field_5974 = new java.util.Random();
    public boolean field_5976;
    public int field_5980;
    public float field_5982;
    public boolean field_5988;
    public double field_5989;
    public boolean field_5992;
    public net.minecraft.class_1937 field_6002;
    public float field_6004;
    public int field_6008;
    public int field_6012;
    public double field_6014;
    public int field_6024;
    public float field_6031;
    public double field_6036;
    public double field_6038;
    public float field_6039;
    public class_1297() {}
    public class_1297(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) { this.type = p0; this.field_6002 = p1; }
    private net.minecraft.class_1299 type;
    public float method_17682() { return 0; }
    public net.minecraft.class_243 method_17835(net.minecraft.class_243 p0) { return null; }
    public boolean method_18276() { return false; }
    public net.minecraft.class_4050 method_18376() { return null; }
    public void method_18380(net.minecraft.class_4050 p0) {}
    public float method_18381(net.minecraft.class_4050 p0) { return 0; }
    /** The movement adjusted for sneaking at an edge: the stand-in has no block shapes, so it is left as it is. */
    protected net.minecraft.class_243 method_18796(net.minecraft.class_243 p0, net.minecraft.class_1313 p1) { return p0; }
    private net.minecraft.class_243 velocity = net.minecraft.class_243.field_1353;
    public net.minecraft.class_243 method_18798() { return this.velocity; }
    public void method_18799(net.minecraft.class_243 p0) { this.velocity = p0; }
    public net.minecraft.class_243 method_19538() { return new net.minecraft.class_243(this.x, this.y, this.z); }
    public boolean method_20232() { return false; }
    private double x, y, z;
    public double method_23317() { return this.x; }
    public double method_23318() { return this.y; }
    public double method_23321() { return this.z; }
    public void method_23327(double p0, double p1, double p2) { this.x = p0; this.y = p1; this.z = p2; }
    public net.minecraft.class_2338 method_24515() { return new net.minecraft.class_2338(this.x, this.y, this.z); }
    public boolean method_24828() { return false; }
    public void method_24830(boolean p0) {}
    protected void method_5623(double p0, boolean p1, net.minecraft.class_2680 p2, net.minecraft.class_2338 p3) {}
    // Each entity's network id, counted as the game counts them.
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    public int method_5628() { return this.id; }
    public void method_5639(int p0) {}
    public void method_5641(double p0, double p1, double p2, float p3, float p4) {}
    public boolean method_5643(net.minecraft.class_1282 p0, float p1) { return false; }
    /** Writes the entity's saved data into the tag, as far as the stand-in holds it: its position, velocity and rotation (yaw, then pitch). */
    public net.minecraft.class_2487 method_5647(net.minecraft.class_2487 p0) {
        // The game's also writes fall distance, fire, air, UUID and the subclass's own data; only
        // these three go in here.
        p0.method_10566("Pos", doubles(this.x, this.y, this.z));
        p0.method_10566("Motion", doubles(this.velocity.field_1352, this.velocity.field_1351, this.velocity.field_1350));
        net.minecraft.class_2499 rotation = new net.minecraft.class_2499();
        rotation.add(net.minecraft.class_2494.method_23244(this.field_6031));
        rotation.add(net.minecraft.class_2494.method_23244(this.field_5965));
        p0.method_10566("Rotation", rotation);
        return p0;
    }
    /** Reads back the saved data that method_5647 writes: its position, velocity and rotation. */
    void fromTag(net.minecraft.class_2487 p0) {
        net.minecraft.class_2499 pos = p0.method_10554("Pos", 6), motion = p0.method_10554("Motion", 6), rotation = p0.method_10554("Rotation", 5);
        this.method_23327(pos.method_10611(0), pos.method_10611(1), pos.method_10611(2));
        // Kept as saved; the game's sets any velocity part above 10 in size to 0.
        this.velocity = new net.minecraft.class_243(motion.method_10611(0), motion.method_10611(1), motion.method_10611(2));
        this.field_6031 = rotation.floatAt(0);
        this.field_5965 = rotation.floatAt(1);
    }
    private static net.minecraft.class_2499 doubles(double... values) {
        net.minecraft.class_2499 list = new net.minecraft.class_2499();
        for (double value : values) list.add(net.minecraft.class_2489.method_23241(value));
        return list;
    }
    public double method_5649(double p0, double p1, double p2) { double dx = this.x - p0, dy = this.y - p1, dz = this.z - p2; return dx * dx + dy * dy + dz * dz; }
    public void method_5650() { this.field_5988 = true; }
    public boolean method_5658() { return false; }
    public void method_5665(net.minecraft.class_2561 p0) {}
    public java.util.UUID method_5667() { return this.uuid; }
    private java.util.UUID uuid = java.util.UUID.randomUUID();
    public int method_5669() { return 0; }
    public void method_5670() {}
    /** Its command source: its output is the entity itself, on its world's server (the game's also carries its position, rotation, world, level and names, which the mod doesn't read). */
    public net.minecraft.class_2168 method_5671() { return new net.minecraft.class_2168(this, this.method_5682()); }
    public void method_5673(net.minecraft.class_1304 p0, net.minecraft.class_1799 p1) {}
    public net.minecraft.server.MinecraftServer method_5682() { return this.field_6002 != null ? this.field_6002.method_8503() : null; }
    public void method_5683(float p0, int p1) {}
    public java.util.List method_5685() { return null; }
    public boolean method_5687(int p0) { return false; }
    public void method_5712(net.minecraft.class_2338 p0, net.minecraft.class_2680 p1) {}
    public boolean method_5715() { return false; }
    public net.minecraft.class_1297 method_5731(net.minecraft.class_3218 p0) { return null; }
    public int method_5748() { return 0; }
    public float method_5751() { return 0; }
    public void method_5759(double p0, double p1, double p2, float p3, float p4, int p5, boolean p6) {}
    public boolean method_5767() { return false; }
    public net.minecraft.class_1937 method_5770() { return this.field_6002; }
    public void method_5773() {}
    /** The stack dropped where the entity stands, as an item entity that joins its world. */
    public net.minecraft.class_1542 method_5775(net.minecraft.class_1799 p0) {
        // An empty stack drops too; the game's gives null for an empty stack or on the client, and
        // sets a pickup delay.
        net.minecraft.class_1542 item = new net.minecraft.class_1542(this.field_6002, this.x, this.y, this.z);
        item.stack = p0;
        this.field_6002.method_8649(item);
        return item;
    }
    public boolean method_5777(net.minecraft.class_3494 p0) { return false; }
    public void method_5783(net.minecraft.class_3414 p0, float p1, float p2) {}
    /** A move, adjusted (no collision: the stand-in has no block shapes), then made. */
    public void method_5784(net.minecraft.class_1313 p0, net.minecraft.class_243 p1) {
        net.minecraft.class_243 movement = this.method_18796(p1, p0);
        this.method_23327(this.x + movement.field_1352, this.y + movement.field_1351, this.z + movement.field_1350);
    }
    public boolean method_5787() { return false; }
    public float method_5791() { return 0; }
    public boolean method_5805() { return !this.field_5988; }
    public void method_5808(double p0, double p1, double p2, float p3, float p4) {}
    public void method_5814(double p0, double p1, double p2) {}
    protected void method_5825() {}
    public void method_5826(java.util.UUID p0) { this.uuid = p0; }
    /** Where it looks, from its pitch and yaw. */
    public net.minecraft.class_243 method_5828(float p0) {
        // Uses the current angles and ignores p0; the game's blends last tick's angles by that
        // tick delta.
        double pitch = Math.toRadians(this.field_5965), yaw = Math.toRadians(-this.field_6031);
        return new net.minecraft.class_243(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    /** Its box: the stand-in's entities have no size, so it is the point where it stands. */
    public net.minecraft.class_238 method_5829() { return new net.minecraft.class_238(this.x, this.y, this.z, this.x, this.y, this.z); }
    public void method_5834(boolean p0) {}
    /**
     * Current position and an eye height of 0; the game's blends last tick's position by p0 and
     * adds the real eye height.
     */
    public net.minecraft.class_243 method_5836(float p0) { return new net.minecraft.class_243(this.x, this.y + this.method_5751(), this.z); }
    public net.minecraft.class_2945 method_5841() { return null; }
    public void method_5847(float p0) {}
    public void method_5848() {}
    public boolean method_5851() { return false; }
    public void method_5859(double p0, double p1, double p2) {}
    public net.minecraft.class_1299 method_5864() { return this.type; }
    public void method_5872(double p0, double p1) {}
    public boolean method_5873(net.minecraft.class_1297 p0, boolean p1) { return false; }
    public java.lang.Iterable<net.minecraft.class_1799> method_5877() { return null; }
    public void method_5880(boolean p0) {}
    public void method_5982() {}
    public boolean method_7325() { return false; }
}
