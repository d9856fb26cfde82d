// Stand-in for the game class net.minecraft.entity.projectile.PersistentProjectileEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1665 extends net.minecraft.class_1676 {
    public class_1665() {}
    public void method_5773() { super.method_5773(); }
    public void method_7454(net.minecraft.class_3966 p0) { super.method_7454(p0); }
}
