// Stand-in for the game class net.minecraft.resource.DefaultResourcePack (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3268 {
    public class_3268() {}
}
