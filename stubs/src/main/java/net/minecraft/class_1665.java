// Stand-in for the game class net.minecraft.entity.projectile.PersistentProjectileEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1665 extends net.minecraft.class_1676 {
    public class_1665() {}
    /** The projectile flies on by its velocity (no hits: the stand-in has no block shapes). */
    public void method_5773() {
        super.method_5773();
        // The velocity never changes here, while the game slows the projectile and pulls it down
        // each tick.
        net.minecraft.class_243 to = this.method_19538().method_1019(this.method_18798());
        this.method_23327(to.field_1352, to.field_1351, to.field_1350);
    }
    public void method_7454(net.minecraft.class_3966 p0) { super.method_7454(p0); }
}
