// Stand-in for the game class net.minecraft.util.UserCache (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3312 {
    public class_3312() {}
}
