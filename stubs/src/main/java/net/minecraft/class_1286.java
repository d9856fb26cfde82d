// Stand-in for the game class net.minecraft.entity.damage.BadRespawnPointDamageSource (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1286 {
    public class_1286() {}
}
