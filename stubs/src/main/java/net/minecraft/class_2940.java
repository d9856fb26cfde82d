// Stand-in for the game class net.minecraft.entity.data.TrackedData (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2940<T> {
    public class_2940() {}
}
