// Stand-in for the game class net.minecraft.entity.passive.TameableEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1321 extends net.minecraft.class_1429 {
    public class_1321() {}
    /**
     * Ignores both arguments, unlike the game's.
     */
    public class_1321(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) {}
}
