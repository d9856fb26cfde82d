// Stand-in for the game class net.minecraft.entity.passive.IronGolemEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1439 extends net.minecraft.class_1427 implements net.minecraft.class_5354 {
    public class_1439() {}
}
