// Stand-in for the game class net.minecraft.entity.projectile.LlamaSpitEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1673 extends net.minecraft.class_1676 {
    public class_1673() {}
    public void method_5773() { super.method_5773(); }
}
