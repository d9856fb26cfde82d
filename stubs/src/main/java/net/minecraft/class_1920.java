// Stand-in for the game class net.minecraft.world.BlockRenderView (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1920 extends net.minecraft.class_1922 {
    /**
     * Gives null here, whereas the game leaves it abstract.
     */
    default net.minecraft.class_3568 method_22336() { return null; }
}
