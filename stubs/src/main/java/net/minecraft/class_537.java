// Stand-in for the game class net.minecraft.client.gui.hud.spectator.SpectatorMenuCommand (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_537 {
    default net.minecraft.class_2561 method_16892() { return null; }
    /**
     * Disabled by default here; the game's commands each define it.
     */
    default boolean method_16893() { return false; }
    default void method_2783(net.minecraft.class_531 p0) {}
    default void method_2784(net.minecraft.class_4587 p0, float p1, int p2) {}
}
