// Stand-in for the game class net.minecraft.entity.projectile.thrown.EnderPearlEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1684 extends net.minecraft.class_3857 {
    public class_1684() {}
    public void method_7488(net.minecraft.class_239 p0) { super.method_7488(p0); }
}
