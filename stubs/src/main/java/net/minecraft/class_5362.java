// Stand-in for the game class net.minecraft.world.explosion.ExplosionBehavior (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5362 {
    public class_5362() {}
}
