// Stand-in for the game class net.minecraft.client.gui.screen.options.AccessibilityOptionsScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4189 extends net.minecraft.class_4667 {
    public class_4189(net.minecraft.class_437 p0, net.minecraft.class_315 p1) {}
}
