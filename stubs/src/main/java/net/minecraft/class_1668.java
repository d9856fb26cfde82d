// Stand-in for the game class net.minecraft.entity.projectile.ExplosiveProjectileEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1668 extends net.minecraft.class_1676 {
    public double field_7599;
    public double field_7600;
    public double field_7601;
    public class_1668() {}
    /**
     * Gives null here, whereas the game's base gives smoke.
     */
    protected net.minecraft.class_2394 method_7467() { return null; }
    protected boolean method_7468() { return false; }
    public void method_5773() { super.method_5773(); }
}
