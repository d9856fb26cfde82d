// Stand-in for the game class net.minecraft.entity.mob.FlyingEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1307 extends net.minecraft.class_1308 {
    public class_1307() {}
    /**
     * Ignores both arguments, unlike the game's.
     */
    public class_1307(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) {}
}
