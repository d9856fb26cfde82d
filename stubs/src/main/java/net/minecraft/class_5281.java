// Stand-in for the game class net.minecraft.world.ServerWorldAccess (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_5281 extends net.minecraft.class_1936 {
    /**
     * Always 0 here.
     */
    default long method_8412() { return 0; }
}
