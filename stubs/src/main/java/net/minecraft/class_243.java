// Stand-in for the game class net.minecraft.util.math.Vec3d (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_243 implements net.minecraft.class_2374 {
    public double field_1350;
    public double field_1351;
    public double field_1352;
    public static net.minecraft.class_243 field_1353;
    public class_243() {}
    public class_243(double p0, double p1, double p2) { this.field_1352 = p0; this.field_1351 = p1; this.field_1350 = p2; }
    public class_243(net.minecraft.class_1160 p0) { this(p0.method_4943(), p0.method_4945(), p0.method_4947()); }
    public double method_10216() { return this.field_1352; }
    public double method_10214() { return this.field_1351; }
    public double method_10215() { return this.field_1350; }
    public net.minecraft.class_243 method_1019(net.minecraft.class_243 p0) { return null; }
    public net.minecraft.class_243 method_1020(net.minecraft.class_243 p0) { return null; }
    public net.minecraft.class_243 method_1021(double p0) { return null; }
    public double method_1022(net.minecraft.class_243 p0) { return 0; }
    public net.minecraft.class_243 method_1024(float p0) { return null; }
    public double method_1025(net.minecraft.class_243 p0) { return 0; }
    public double method_1027() { return 0; }
    public net.minecraft.class_243 method_1031(double p0, double p1, double p2) { return new class_243(this.field_1352 + p0, this.field_1351 + p1, this.field_1350 + p2); }
    public double method_1033() { return 0; }
    public net.minecraft.class_243 method_1037(float p0) { return null; }
    public net.minecraft.class_243 method_18805(double p0, double p1, double p2) { return null; }
    public net.minecraft.class_243 method_18806(net.minecraft.class_243 p0) { return null; }
    public static net.minecraft.class_243 method_24953(net.minecraft.class_2382 p0) { return null; }
}
