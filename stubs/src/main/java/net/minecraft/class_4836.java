// Stand-in for the game class net.minecraft.entity.mob.PiglinEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4836 extends net.minecraft.class_1588 implements net.minecraft.class_3745 {
    public class_4836(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) { super(p0, p1); }
    /**
     * Always false here; the game's refuses only above nether wart blocks.
     */
    public boolean method_24695(net.minecraft.class_1299 p0, net.minecraft.class_1936 p1, net.minecraft.class_3730 p2, net.minecraft.class_2338 p3, java.util.Random p4) { return false; }
    public boolean method_24703() { return false; }
    public boolean method_24704() { return false; }
    public net.minecraft.class_4836.class_4837 method_24705() { return null; }
    protected void method_24845(net.minecraft.class_1799 p0) {}
    public boolean method_26952() { return false; }
    public enum class_4837 {
        field_22386, field_25165;
    }
    public net.minecraft.class_1315 method_5943(net.minecraft.class_1936 p0, net.minecraft.class_1266 p1, net.minecraft.class_3730 p2, net.minecraft.class_1315 p3, net.minecraft.class_2487 p4) { return super.method_5943(p0, p1, p2, p3, p4); }
    protected void method_5958() { super.method_5958(); }
    public net.minecraft.class_3414 method_5994() { return super.method_5994(); }
}
