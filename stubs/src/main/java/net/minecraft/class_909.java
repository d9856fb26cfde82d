// Stand-in for the game class net.minecraft.client.render.entity.BipedEntityRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_909<T extends net.minecraft.class_1308, M extends net.minecraft.class_572<T>> extends net.minecraft.class_922<T, M> {
    /**
     * All arguments are ignored here.
     */
    public class_909(net.minecraft.class_898 p0, M p1, float p2, float p3, float p4, float p5) {}
}
