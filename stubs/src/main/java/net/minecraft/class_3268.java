// Stand-in for the game class net.minecraft.resource.DefaultResourcePack (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The game's default resources ("Default").
public class class_3268 implements net.minecraft.class_3262 {
    public class_3268() {}
    public String method_14409() { return "Default"; }
}
