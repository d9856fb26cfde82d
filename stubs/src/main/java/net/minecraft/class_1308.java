// Stand-in for the game class net.minecraft.entity.mob.MobEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1308 extends net.minecraft.class_1309 {
    public class_1308() {}
    public class_1308(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) { super(p0, p1); }
    public boolean method_20636(net.minecraft.class_1299 p0, net.minecraft.class_1936 p1, net.minecraft.class_3730 p2, net.minecraft.class_2338 p3, java.util.Random p4) { return false; }
    public boolean method_20820(net.minecraft.class_1799 p0) { return false; }
    public boolean method_26320(net.minecraft.class_1799 p0, net.minecraft.class_1799 p1) { return false; }
    public void method_5941(net.minecraft.class_7 p0, float p1) {}
    /**
     * Null here, where the game hands back its fourth argument.
     */
    public net.minecraft.class_1315 method_5943(net.minecraft.class_1936 p0, net.minecraft.class_1266 p1, net.minecraft.class_3730 p2, net.minecraft.class_1315 p3, net.minecraft.class_2487 p4) { return null; }
    public float method_5944(net.minecraft.class_7 p0) { return 0; }
    protected boolean method_5955(net.minecraft.class_1799 p0, net.minecraft.class_1799 p1) { return false; }
    public boolean method_5957(net.minecraft.class_4538 p0) { return false; }
    protected void method_5958() {}
    protected void method_5964(net.minecraft.class_1266 p0) {}
    /**
     * Null here, where the game returns a new mob navigation.
     */
    protected net.minecraft.class_1408 method_5965(net.minecraft.class_1937 p0) { return null; }
    public net.minecraft.class_1309 method_5968() { return null; }
    public boolean method_5979(net.minecraft.class_1936 p0, net.minecraft.class_3730 p1) { return false; }
    public boolean method_5987() { return false; }
    /**
     * Null here, where the game returns a non-null result.
     */
    public net.minecraft.class_1269 method_5992(net.minecraft.class_1657 p0, net.minecraft.class_1268 p1) { return null; }
    public net.minecraft.class_3414 method_5994() { return null; }
    public boolean method_6510() { return false; }
    public void method_7217(boolean p0) {}
    public void method_5670() { super.method_5670(); }
    public void method_5982() { super.method_5982(); }
}
