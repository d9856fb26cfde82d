// Stand-in for the game class net.minecraft.client.render.entity.model.BlazeEntityModel (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_555<T extends net.minecraft.class_1297> extends net.minecraft.class_4595<T> {
    public class_555() {}
}
