// Stand-in for the game class net.minecraft.entity.mob.WaterCreatureEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1480 extends net.minecraft.class_1314 {
    public class_1480() {}
    /**
     * Ignores both arguments, unlike the game's.
     */
    public class_1480(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) {}
}
