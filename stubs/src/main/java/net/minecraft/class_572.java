// Stand-in for the game class net.minecraft.client.render.entity.model.BipedEntityModel (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_572<T extends net.minecraft.class_1309> extends net.minecraft.class_583<T> {
    public net.minecraft.class_630 field_3398;
    public class_572() {}
    /**
     * Ignores the scale; the game's model builds its parts from it.
     */
    public class_572(float p0) {}
}
