// Stand-in for the game class net.minecraft.client.render.entity.model.EntityModel (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_583<T extends net.minecraft.class_1297> {
    public class_583() {}
}
