// Stand-in for the game class net.minecraft.entity.mob.ZombieVillagerEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1641 extends net.minecraft.class_1642 implements net.minecraft.class_3851 {
    public class_1641() {}
    public void method_7195(net.minecraft.class_3850 p0) {}
}
