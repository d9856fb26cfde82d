// Stand-in for the game class net.minecraft.entity.ai.pathing.PathNodeNavigator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_13 {
    /**
     * Ignores both arguments, unlike the game's.
     */
    public class_13(net.minecraft.class_8 p0, int p1) {}
}
