// Stand-in for the game class net.minecraft.stat.StatHandler (Minecraft 1.16.1, intermediary name): the value of each stat.
package net.minecraft;

public class class_3469 {
    // Each stat's value; one never set is 0.
    public it.unimi.dsi.fastutil.objects.Object2IntMap field_15431 = new it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap();
    public class_3469() {}
    public void method_15023(net.minecraft.class_1657 p0, net.minecraft.class_3445 p1, int p2) { this.field_15431.put(p1, p2); }
    /**
     * Makes a missing stat; the game returns 0 without making one.
     */
    public int method_15024(net.minecraft.class_3448 p0, Object p1) { return this.method_15025(p0.method_14956(p1)); }
    public int method_15025(net.minecraft.class_3445 p0) { return this.field_15431.getInt(p0); }
}
