// Stand-in for the game class net.minecraft.entity.effect.StatusEffectInstance (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1293 {
    /**
     * Arguments dropped; getters give 0 or null, unlike the game's.
     */
    public class_1293(net.minecraft.class_1291 p0, int p1) {}
    public class_1293(net.minecraft.class_1291 p0, int p1, int p2) {}
    public class_1293(net.minecraft.class_1291 p0, int p1, int p2, boolean p3, boolean p4, boolean p5) {}
    public int method_5578() { return 0; }
    public net.minecraft.class_1291 method_5579() { return null; }
    public net.minecraft.class_2487 method_5582(net.minecraft.class_2487 p0) { return null; }
    public int method_5584() { return 0; }
    public String method_5586() { return null; }
}
