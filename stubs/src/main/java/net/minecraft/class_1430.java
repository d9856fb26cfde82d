// Stand-in for the game class net.minecraft.entity.passive.CowEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1430 extends net.minecraft.class_1429 {
    public class_1430() {}
}
