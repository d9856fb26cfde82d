// Stand-in for the game class net.minecraft.client.render.entity.model.CompositeEntityModel (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_4595<T extends net.minecraft.class_1297> {
    public class_4595() {}
    /**
     * Null here; abstract in the game.
     */
    public java.lang.Iterable<net.minecraft.class_630> method_22960() { return null; }
}
