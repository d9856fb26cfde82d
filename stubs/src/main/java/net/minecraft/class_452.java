// Stand-in for the game class net.minecraft.client.gui.screen.StatsListener (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_452 {
    void method_2300();
}
