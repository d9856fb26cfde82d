// Stand-in for the game class net.minecraft.block.entity.BlockEntityType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2591<T extends net.minecraft.class_2586> {
    public class_2591() {}
}
