// Stand-in for the game class net.minecraft.village.VillagerType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3854 {
    public class_3854() {}
}
