// Stand-in for the game class net.minecraft.util.math.Box (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_238 {
    /**
     * Not final here, unlike the game's bounds.
     */
    public double field_1320;
    public double field_1321;
    public double field_1323;
    public double field_1324;
    public class_238(double p0, double p1, double p2, double p3, double p4, double p5) {
        this.field_1323 = Math.min(p0, p3); this.minY = Math.min(p1, p4); this.field_1321 = Math.min(p2, p5);
        this.field_1320 = Math.max(p0, p3); this.maxY = Math.max(p1, p4); this.field_1324 = Math.max(p2, p5);
    }
    /**
     * Private here, while the game's Y bounds are public like the others.
     */
    private double minY;
    private double maxY;
    public class_238(net.minecraft.class_2338 p0) { this(p0.method_10263(), p0.method_10264(), p0.method_10260(), p0.method_10263() + 1, p0.method_10264() + 1, p0.method_10260() + 1); }
    public class_238(net.minecraft.class_2338 p0, net.minecraft.class_2338 p1) { this(p0.method_10263(), p0.method_10264(), p0.method_10260(), p1.method_10263(), p1.method_10264(), p1.method_10260()); }
    public boolean method_1008(double p0, double p1, double p2) {
        return p0 >= this.field_1323 && p0 < this.field_1320 && p1 >= this.minY && p1 < this.maxY && p2 >= this.field_1321 && p2 < this.field_1324;
    }
    public net.minecraft.class_238 method_1014(double p0) {
        return new class_238(this.field_1323 - p0, this.minY - p0, this.field_1321 - p0, this.field_1320 + p0, this.maxY + p0, this.field_1324 + p0);
    }
    /** Grown towards the direction of the vector. */
    public net.minecraft.class_238 method_18804(net.minecraft.class_243 p0) {
        return new class_238(this.field_1323 + Math.min(0, p0.field_1352), this.minY + Math.min(0, p0.field_1351), this.field_1321 + Math.min(0, p0.field_1350),
                this.field_1320 + Math.max(0, p0.field_1352), this.maxY + Math.max(0, p0.field_1351), this.field_1324 + Math.max(0, p0.field_1350));
    }
    /** A box of these sizes centred on the origin. */
    public static net.minecraft.class_238 method_30048(double p0, double p1, double p2) { return new class_238(-p0 / 2, -p1 / 2, -p2 / 2, p0 / 2, p1 / 2, p2 / 2); }
    public net.minecraft.class_238 method_989(double p0, double p1, double p2) {
        return new class_238(this.field_1323 + p0, this.minY + p1, this.field_1321 + p2, this.field_1320 + p0, this.maxY + p1, this.field_1324 + p2);
    }
    /** Where the segment from p0 to p1 first enters the box; empty when it misses or starts inside. */
    public java.util.Optional<net.minecraft.class_243> method_992(net.minecraft.class_243 p0, net.minecraft.class_243 p1) {
        double[] from = {p0.field_1352, p0.field_1351, p0.field_1350};
        double[] delta = {p1.field_1352 - p0.field_1352, p1.field_1351 - p0.field_1351, p1.field_1350 - p0.field_1350};
        double[] min = {this.field_1323, this.minY, this.field_1321};
        double[] max = {this.field_1320, this.maxY, this.field_1324};
        double enter = Double.NEGATIVE_INFINITY;
        double exit = Double.POSITIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            if (delta[i] == 0) {
                if (from[i] < min[i] || from[i] > max[i]) return java.util.Optional.empty();
                continue;
            }
            double a = (min[i] - from[i]) / delta[i];
            double b = (max[i] - from[i]) / delta[i];
            enter = Math.max(enter, Math.min(a, b));
            exit = Math.min(exit, Math.max(a, b));
        }
        if (enter < 0 || enter > 1 || enter > exit) return java.util.Optional.empty();
        return java.util.Optional.of(p0.method_1031(delta[0] * enter, delta[1] * enter, delta[2] * enter));
    }
    public net.minecraft.class_238 method_997(net.minecraft.class_243 p0) { return this.method_989(p0.field_1352, p0.field_1351, p0.field_1350); }
    public net.minecraft.class_243 method_1005() { return new class_243((this.field_1323 + this.field_1320) / 2, (this.minY + this.maxY) / 2, (this.field_1321 + this.field_1324) / 2); }
}
