// Stand-in for the game class net.minecraft.entity.vehicle.AbstractMinecartEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1688 extends net.minecraft.class_1297 {
    public class_1688() {}
    public void method_5773() { super.method_5773(); }
}
