// Stand-in for the game interface net.minecraft.block.BlockEntityProvider (Minecraft 1.16.1, intermediary name): a block that has a block entity.
package net.minecraft;

public interface class_2343 {
    net.minecraft.class_2586 method_10123(net.minecraft.class_1922 p0);
}
