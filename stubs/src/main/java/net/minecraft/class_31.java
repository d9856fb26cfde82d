// Stand-in for the game class net.minecraft.world.level.LevelProperties (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_31 implements net.minecraft.class_5268, net.minecraft.class_5219 {
    public class_31() {}
    public void method_29030(net.minecraft.class_2487 p0, net.minecraft.class_2520 p1) {}
}
