// Stand-in for the game class net.minecraft.entity.ItemEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1542 extends net.minecraft.class_1297 {
    public int field_7204;
    public class_1542(net.minecraft.class_1937 p0, double p1, double p2, double p3) {}
    public float method_27314(float p0) { return 0; }
    public net.minecraft.class_1799 method_6983() { return null; }
    public int method_6985() { return 0; }
    public void method_5773() { super.method_5773(); }
}
