// Stand-in for the game class net.minecraft.entity.boss.dragon.EnderDragonFight (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2881 {
    public net.minecraft.class_3218 field_13108;
    public boolean field_13111;
    public boolean field_13115;
    public java.util.UUID field_13116;
    public net.minecraft.class_3213 field_13119;
    public net.minecraft.class_2876 field_13120;
    public class_2881() {}
    /** The fight of the End's world (its seed and saved state are not used: no dragon, crystals or gateways are made). */
    public class_2881(net.minecraft.class_3218 p0, long p1, net.minecraft.class_2487 p2) { this.field_13108 = p0; }
    public void method_12518(boolean p0) {}
    protected void method_12520() {}
    public void method_12522() {}
    public net.minecraft.class_1510 method_12523() { return null; }
    public void method_12525() {}
    public void method_12528(net.minecraft.class_1510 p0) {}
    public void method_12538() {}
}
