// Stand-in for the game class net.minecraft.entity.projectile.thrown.ThrownEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1682 extends net.minecraft.class_1676 {
    public class_1682() {}
    public void method_5773() { super.method_5773(); }
}
