// Stand-in for the game class net.minecraft.client.render.entity.feature.ArmorFeatureRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_970<T extends net.minecraft.class_1309, M extends net.minecraft.class_572<T>, A extends net.minecraft.class_572<T>> extends net.minecraft.class_3887<T, M> {
    /**
     * The models p1 and p2 are not kept here.
     */
    public class_970(net.minecraft.class_3883<T, M> p0, A p1, A p2) {}
}
