// Stand-in for the game class net.minecraft.util.math.Quaternion (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1158 {
    public class_1158() {}
}
