// Stand-in for the game class net.minecraft.client.gui.screen.ingame.InventoryScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_490 extends net.minecraft.class_465 {
    public class_490() {}
    /**
     * Draws nothing here, unlike the game's.
     */
    public static void method_2486(int p0, int p1, int p2, float p3, float p4, net.minecraft.class_1309 p5) {}
}
