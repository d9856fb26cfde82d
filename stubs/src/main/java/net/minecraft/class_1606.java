// Stand-in for the game class net.minecraft.entity.mob.ShulkerEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1606 extends net.minecraft.class_1427 {
    public class_1606() {}
}
