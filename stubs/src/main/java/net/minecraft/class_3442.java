// Stand-in for the game class net.minecraft.stat.ServerStatHandler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3442 extends net.minecraft.class_3469 {
    public class_3442() {}
}
