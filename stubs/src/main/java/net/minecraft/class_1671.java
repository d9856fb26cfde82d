// Stand-in for the game class net.minecraft.entity.projectile.FireworkRocketEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1671 extends net.minecraft.class_1676 implements net.minecraft.class_3856 {
    public class_1671() {}
    public void method_5773() { super.method_5773(); }
}
