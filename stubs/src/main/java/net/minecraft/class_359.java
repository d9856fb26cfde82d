// Stand-in for the game class net.minecraft.client.gui.hud.SubtitlesHud (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_359 extends net.minecraft.class_332 {
    public class_359() {}
    public void method_1957(net.minecraft.class_4587 p0) {}
}
