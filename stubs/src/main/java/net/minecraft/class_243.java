// Stand-in for the game class net.minecraft.util.math.Vec3d (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_243 implements net.minecraft.class_2374 {
    public double field_1350;
    public double field_1351;
    public double field_1352;
    public static net.minecraft.class_243 field_1353 = new class_243(0, 0, 0);
    public class_243(double p0, double p1, double p2) { this.field_1352 = p0; this.field_1351 = p1; this.field_1350 = p2; }
    public class_243(net.minecraft.class_1160 p0) { this(p0.method_4943(), p0.method_4945(), p0.method_4947()); }
    public double method_10216() { return this.field_1352; }
    public double method_10214() { return this.field_1351; }
    public double method_10215() { return this.field_1350; }
    public net.minecraft.class_243 method_1019(net.minecraft.class_243 p0) { return this.method_1031(p0.field_1352, p0.field_1351, p0.field_1350); }
    public net.minecraft.class_243 method_1020(net.minecraft.class_243 p0) { return this.method_1031(-p0.field_1352, -p0.field_1351, -p0.field_1350); }
    public net.minecraft.class_243 method_1021(double p0) { return this.method_18805(p0, p0, p0); }
    public double method_1022(net.minecraft.class_243 p0) { return Math.sqrt(this.method_1025(p0)); }
    public net.minecraft.class_243 method_1024(float p0) {
        // Math.cos and Math.sin are exact here, and method_1037 does the same; the game uses its
        // table-based float sine, so results can differ slightly.
        double cos = Math.cos(p0), sin = Math.sin(p0);
        return new class_243(this.field_1352 * cos + this.field_1350 * sin, this.field_1351, this.field_1350 * cos - this.field_1352 * sin);
    }
    public double method_1025(net.minecraft.class_243 p0) { return this.method_1020(p0).method_1027(); }
    public double method_1027() { return this.field_1352 * this.field_1352 + this.field_1351 * this.field_1351 + this.field_1350 * this.field_1350; }
    public net.minecraft.class_243 method_1031(double p0, double p1, double p2) { return new class_243(this.field_1352 + p0, this.field_1351 + p1, this.field_1350 + p2); }
    public double method_1033() { return Math.sqrt(this.method_1027()); }
    public net.minecraft.class_243 method_1037(float p0) {
        double cos = Math.cos(p0), sin = Math.sin(p0);
        return new class_243(this.field_1352, this.field_1351 * cos + this.field_1350 * sin, this.field_1350 * cos - this.field_1351 * sin);
    }
    public net.minecraft.class_243 method_18805(double p0, double p1, double p2) { return new class_243(this.field_1352 * p0, this.field_1351 * p1, this.field_1350 * p2); }
    public net.minecraft.class_243 method_18806(net.minecraft.class_243 p0) { return this.method_18805(p0.field_1352, p0.field_1351, p0.field_1350); }
    public static net.minecraft.class_243 method_24953(net.minecraft.class_2382 p0) { return new class_243(p0.method_10263() + 0.5, p0.method_10264() + 0.5, p0.method_10260() + 0.5); }
}
