// Stand-in for the game class net.minecraft.structure.StructurePieceType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3773 {
    public class_3773() {}
}
