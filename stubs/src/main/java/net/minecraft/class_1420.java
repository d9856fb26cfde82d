// Stand-in for the game class net.minecraft.entity.passive.BatEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1420 extends net.minecraft.class_1308 {
    public class_1420() {}
    /**
     * Always false here, unlike the game's spawn check.
     */
    public boolean method_20661(net.minecraft.class_1299 p0, net.minecraft.class_1936 p1, net.minecraft.class_3730 p2, net.minecraft.class_2338 p3, java.util.Random p4) { return false; }
}
