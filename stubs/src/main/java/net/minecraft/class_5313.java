// Stand-in for the game class net.minecraft.world.gen.chunk.StrongholdConfig (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5313 {
    public class_5313() {}
}
