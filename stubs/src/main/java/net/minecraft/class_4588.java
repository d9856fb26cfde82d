// Stand-in for the game class net.minecraft.client.render.VertexConsumer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_4588 {
    default net.minecraft.class_4588 method_1336(int p0, int p1, int p2, int p3) { return null; }
    default void method_1344() {}
    default net.minecraft.class_4588 method_22912(double p0, double p1, double p2) { return null; }
    default net.minecraft.class_4588 method_22913(float p0, float p1) { return null; }
    default net.minecraft.class_4588 method_22915(float p0, float p1, float p2, float p3) { return null; }
    default net.minecraft.class_4588 method_22918(net.minecraft.class_1159 p0, float p1, float p2, float p3) { return null; }
}
