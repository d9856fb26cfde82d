// Stand-in for the game class net.minecraft.structure.StructurePlacementData (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3492 {
    public class_3492() {}
}
