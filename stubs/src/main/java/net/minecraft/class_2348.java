// Stand-in for the game class net.minecraft.util.registry.DefaultedRegistry (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/**
 * Unknown ids give null here, not a default.
 */
public class class_2348<T> extends net.minecraft.class_2370<T> {
    public class_2348() {}
}
