// Stand-in for the game class net.minecraft.client.render.VertexConsumer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// Takes a vertex's parts in a chain and keeps none of them; a position given with a matrix is carried through it first.
public interface class_4588 {
    default net.minecraft.class_4588 method_1336(int p0, int p1, int p2, int p3) { return this; }
    default void method_1344() {}
    default net.minecraft.class_4588 method_22912(double p0, double p1, double p2) { return this; }
    default net.minecraft.class_4588 method_22913(float p0, float p1) { return this; }
    default net.minecraft.class_4588 method_22915(float p0, float p1, float p2, float p3) { return this; }
    default net.minecraft.class_4588 method_22918(net.minecraft.class_1159 p0, float p1, float p2, float p3) {
        return this.method_22912(p0.transform(0, p1, p2, p3), p0.transform(1, p1, p2, p3), p0.transform(2, p1, p2, p3));
    }
}
