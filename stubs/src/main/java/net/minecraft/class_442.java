// Stand-in for the game class net.minecraft.client.gui.screen.TitleScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_442 extends net.minecraft.class_437 {
    public class_442() {}
    public class_442(boolean p0) {}
    protected void method_25426() {}
    public void method_25393() {}
}
