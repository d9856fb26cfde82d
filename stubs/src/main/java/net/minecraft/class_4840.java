// Stand-in for the game class net.minecraft.client.render.entity.model.PiglinEntityModel (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4840<T extends net.minecraft.class_1308> extends net.minecraft.class_572<T> {
    public net.minecraft.class_630 field_22404;
    public net.minecraft.class_630 field_22405;
    /**
     * Fields stay null, unlike the game's.
     */
    public class_4840(float p0, int p1, int p2) {}
}
