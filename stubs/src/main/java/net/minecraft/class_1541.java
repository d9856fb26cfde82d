// Stand-in for the game class net.minecraft.entity.TntEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1541 extends net.minecraft.class_1297 {
    /**
     * The world, position and igniter are all ignored here, unlike the game's TNT, which is placed
     * there with a lit fuse.
     */
    public class_1541(net.minecraft.class_1937 p0, double p1, double p2, double p3, net.minecraft.class_1309 p4) {}
    public void method_6971() {}
    public void method_5773() { super.method_5773(); }
}
