// Stand-in for the game class net.minecraft.world.gen.feature.ConfiguredFeature (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2975 {
    public class_2975() {}
}
