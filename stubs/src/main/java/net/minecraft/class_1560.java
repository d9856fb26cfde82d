// Stand-in for the game class net.minecraft.entity.mob.EndermanEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1560 extends net.minecraft.class_1588 implements net.minecraft.class_5354 {
    public static net.minecraft.class_2940 field_7255;
    public class_1560() {}
    public boolean method_7028() { return false; }
    public void method_7030() {}
}
