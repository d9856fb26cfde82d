// Stand-in for the game class net.minecraft.client.gui.hud.ClientBossBar (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_345 extends net.minecraft.class_1259 {
    public class_345() {}
}
