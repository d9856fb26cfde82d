// Stand-in for the game class net.minecraft.entity.effect.StatusEffect (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1291 {
    public class_1291() {}
    public net.minecraft.class_4081 method_18792() { return null; }
    public double method_5563(int p0, net.minecraft.class_1322 p1) { return 0; }
    public java.util.Map<net.minecraft.class_1320, net.minecraft.class_1322> method_5565() { return null; }
    public static net.minecraft.class_1291 method_5569(int p0) { return null; }
}
