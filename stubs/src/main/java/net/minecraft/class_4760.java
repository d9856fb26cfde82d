// Stand-in for the game class net.minecraft.entity.mob.HoglinEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4760 extends net.minecraft.class_1429 {
    public class_4760() {}
    /**
     * Always false here; the game's refuses only above nether wart blocks.
     */
    public boolean method_24349(net.minecraft.class_1299 p0, net.minecraft.class_1936 p1, net.minecraft.class_3730 p2, net.minecraft.class_2338 p3, java.util.Random p4) { return false; }
    public net.minecraft.class_1315 method_5943(net.minecraft.class_1936 p0, net.minecraft.class_1266 p1, net.minecraft.class_3730 p2, net.minecraft.class_1315 p3, net.minecraft.class_2487 p4) { return super.method_5943(p0, p1, p2, p3, p4); }
    public net.minecraft.class_3414 method_5994() { return super.method_5994(); }
}
