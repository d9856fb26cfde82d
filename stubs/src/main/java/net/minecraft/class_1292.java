// Stand-in for the game class net.minecraft.entity.effect.StatusEffectUtil (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1292 {
    public class_1292() {}
    public static String method_5577(net.minecraft.class_1293 p0, float p1) { return null; }
}
