// Stand-in for the game class net.minecraft.state.property.Property (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_2769<T extends Comparable<T>> {
    public class_2769() {}
}
