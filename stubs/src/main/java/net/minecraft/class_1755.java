// Stand-in for the game class net.minecraft.item.BucketItem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1755 extends net.minecraft.class_1792 {
    public class_1755() {}
    public void method_7727(net.minecraft.class_1657 p0, net.minecraft.class_1936 p1, net.minecraft.class_2338 p2) {}
    public boolean method_7731(net.minecraft.class_1657 p0, net.minecraft.class_1937 p1, net.minecraft.class_2338 p2, net.minecraft.class_3965 p3) { return false; }
}
