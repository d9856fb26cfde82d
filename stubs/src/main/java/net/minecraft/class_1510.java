// Stand-in for the game class net.minecraft.entity.boss.dragon.EnderDragonEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1510 extends net.minecraft.class_1308 implements net.minecraft.class_1569 {
    public int field_7010;
    public double[][] field_7026;
    public net.minecraft.class_1526 field_7028;
    public class_1510(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) { super(p0, p1); }
    public void method_22863(net.minecraft.class_1508 p0, double p1, double p2, double p3) {}
    /**
     * Null here, where the game returns the stored segment values.
     */
    public double[] method_6817(int p0, float p1) { return null; }
    public boolean method_6819(net.minecraft.class_1282 p0, float p1) { return false; }
    public void method_6825(java.util.List p0) {}
    public void method_6827(java.util.List p0) {}
    public net.minecraft.class_1526 method_6831() { return null; }
    public void method_6007() { super.method_6007(); }
    protected void method_6108() { super.method_6108(); }
}
