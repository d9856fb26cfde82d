// Stand-in for the game class net.minecraft.entity.vehicle.BoatEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1690 extends net.minecraft.class_1297 {
    public int field_7708;
    public class_1690() {}
    public float method_7551(int p0, float p1) { return 0; }
    public void method_5759(double p0, double p1, double p2, float p3, float p4, int p5, boolean p6) { super.method_5759(p0, p1, p2, p3, p4, p5, p6); }
    public void method_5773() { super.method_5773(); }
}
