// Stand-in for the game class net.minecraft.entity.boss.dragon.EnderDragonSpawnState (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_2876 {
    ;
}
