// Stand-in for the game class net.minecraft.client.gui.screen.CreditsScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_445 extends net.minecraft.class_437 {
    public class_445(boolean p0, Runnable p1) {}
}
