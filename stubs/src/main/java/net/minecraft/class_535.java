// Stand-in for the game class net.minecraft.client.gui.hud.spectator.SpectatorMenuCommandGroup (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_535 {
    /**
     * Null by default here; abstract in the game.
     */
    default java.util.List method_2780() { return null; }
    default net.minecraft.class_2561 method_2781() { return null; }
}
