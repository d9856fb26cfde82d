// Stand-in for the game class net.minecraft.util.registry.SimpleRegistry (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2370<T> extends net.minecraft.class_2385<T> {
    public class_2370() {}
    public static <T> com.mojang.serialization.Codec<net.minecraft.class_2370<T>> method_29721(net.minecraft.class_5321<? extends net.minecraft.class_2378<T>> p0, com.mojang.serialization.Lifecycle p1, com.mojang.serialization.MapCodec<T> p2) { return null; }
}
