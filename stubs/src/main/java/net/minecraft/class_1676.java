// Stand-in for the game class net.minecraft.entity.projectile.ProjectileEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1676 extends net.minecraft.class_1297 {
    public class_1676() {}
    /**
     * Always null here, whereas the game returns the owner.
     */
    public net.minecraft.class_1297 method_24921() { return null; }
    public void method_7454(net.minecraft.class_3966 p0) {}
    public void method_7488(net.minecraft.class_239 p0) {}
    public void method_5773() { super.method_5773(); }
}
