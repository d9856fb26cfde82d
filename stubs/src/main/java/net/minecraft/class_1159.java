// Stand-in for the game class net.minecraft.util.math.Matrix4f (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1159 {
    public class_1159() {}
    public static net.minecraft.class_1159 method_4933(float p0, float p1, float p2, float p3) { return null; }
}
