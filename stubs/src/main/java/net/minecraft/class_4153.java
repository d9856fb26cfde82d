// Stand-in for the game class net.minecraft.world.poi.PointOfInterestStorage (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4153 {
    public class_4153() {}
}
