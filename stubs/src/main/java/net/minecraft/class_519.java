// Stand-in for the game class net.minecraft.client.gui.screen.pack.ResourcePackScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_519 extends net.minecraft.class_437 {
    public class_519() {}
}
