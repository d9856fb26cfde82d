// Stand-in for the game class net.minecraft.inventory.Inventory (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1263 {
    /**
     * Abstract in the game; defaulted here.
     */
    default net.minecraft.class_1799 method_5438(int p0) { return null; }
    default int method_5439() { return 0; }
    default void method_5447(int p0, net.minecraft.class_1799 p1) {}
}
