// Stand-in for the game class net.minecraft.util.math.Box (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_238 {
    public double field_1320;
    public double field_1321;
    public double field_1323;
    public double field_1324;
    public class_238() {}
    public class_238(double p0, double p1, double p2, double p3, double p4, double p5) {
        this.field_1323 = Math.min(p0, p3); this.minY = Math.min(p1, p4); this.field_1321 = Math.min(p2, p5);
        this.field_1320 = Math.max(p0, p3); this.maxY = Math.max(p1, p4); this.field_1324 = Math.max(p2, p5);
    }
    private double minY;
    private double maxY;
    public class_238(net.minecraft.class_2338 p0) {}
    public class_238(net.minecraft.class_2338 p0, net.minecraft.class_2338 p1) {}
    public boolean method_1006(net.minecraft.class_243 p0) { return false; }
    public boolean method_1008(double p0, double p1, double p2) { return false; }
    public net.minecraft.class_238 method_1014(double p0) { return null; }
    public net.minecraft.class_238 method_18804(net.minecraft.class_243 p0) { return null; }
    public static net.minecraft.class_238 method_30048(double p0, double p1, double p2) { return null; }
    public net.minecraft.class_238 method_989(double p0, double p1, double p2) { return null; }
    public java.util.Optional method_992(net.minecraft.class_243 p0, net.minecraft.class_243 p1) { return null; }
    public net.minecraft.class_238 method_997(net.minecraft.class_243 p0) { return null; }
    public net.minecraft.class_243 method_1005() { return new class_243((this.field_1323 + this.field_1320) / 2, (this.minY + this.maxY) / 2, (this.field_1321 + this.field_1324) / 2); }
}
