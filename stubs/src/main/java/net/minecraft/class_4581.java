// Stand-in for the game class net.minecraft.util.math.Matrix3f (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4581 {
    public class_4581() {}
}
