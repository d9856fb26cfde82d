// Stand-in for the game class net.minecraft.client.gui.screen.options.OptionsScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_429 extends net.minecraft.class_437 {
    public class_429() {}
    public class_429(net.minecraft.class_437 p0, net.minecraft.class_315 p1) {}
}
