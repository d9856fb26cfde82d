// Stand-in for the game class net.minecraft.entity.passive.HorseBaseEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1496 extends net.minecraft.class_1429 {
    public class_1496() {}
}
