// Stand-in for the game class net.minecraft.world.LocalDifficulty (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1266 {
    public class_1266() {}
}
