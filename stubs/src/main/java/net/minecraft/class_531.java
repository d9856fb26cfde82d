// Stand-in for the game class net.minecraft.client.gui.hud.spectator.SpectatorMenu (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_531 {
    public net.minecraft.class_535 field_3258;
    public class_531(net.minecraft.class_536 p0) {}
    public net.minecraft.class_535 method_2776() { return null; }
}
