// Stand-in for the game class net.minecraft.entity.projectile.thrown.ThrownItemEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_3857 extends net.minecraft.class_1682 implements net.minecraft.class_3856 {
    public class_3857() {}
    public class_3857(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) {}
    private net.minecraft.class_1799 item;
    public net.minecraft.class_1799 method_16943() { return item; }
    public void method_16940(net.minecraft.class_1799 p0) { item = p0; }
}
