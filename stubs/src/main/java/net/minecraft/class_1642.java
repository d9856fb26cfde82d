// Stand-in for the game class net.minecraft.entity.mob.ZombieEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1642 extends net.minecraft.class_1588 {
    public class_1642() {}
    public class_1642(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) {}
}
