// Stand-in for the game class net.minecraft.entity.passive.AnimalEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1429 extends net.minecraft.class_1296 {
    public class_1429() {}
    /**
     * Ignores both arguments, unlike the game's.
     */
    public class_1429(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) {}
}
