// Stand-in for the game class net.minecraft.entity.projectile.thrown.SnowballEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1680 extends net.minecraft.class_3857 {
    public class_1680() {}
}
