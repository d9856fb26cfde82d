// Stand-in for the game class net.minecraft.client.render.entity.feature.FeatureRendererContext (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3883<T extends net.minecraft.class_1297, M extends net.minecraft.class_583<T>> {
    default net.minecraft.class_2960 method_3931(T p0) { return null; }
}
