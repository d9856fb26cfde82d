// Stand-in for the game class net.minecraft.util.TypedActionResult (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1271<T> {
    public class_1271() {}
}
