// Stand-in for the game class net.minecraft.client.options.BooleanOption (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4062 extends net.minecraft.class_316 {
    public class_4062(String p0, java.util.function.Predicate<net.minecraft.class_315> p1, java.util.function.BiConsumer<net.minecraft.class_315, Boolean> p2) {}
}
