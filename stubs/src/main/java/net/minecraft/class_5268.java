// Stand-in for the game class net.minecraft.world.level.ServerWorldProperties (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_5268 extends net.minecraft.class_5217 {
    default int method_155() { return 0; }
    default void method_164(int p0) {}
    default void method_173(int p0) {}
    default int method_190() { return 0; }
}
