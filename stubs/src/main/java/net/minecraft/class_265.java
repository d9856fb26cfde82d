// Stand-in for the game class net.minecraft.util.shape.VoxelShape (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_265 {
    ;
    public boolean method_1110() { return false; }
}
