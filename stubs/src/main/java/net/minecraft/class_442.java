// Stand-in for the game class net.minecraft.client.gui.screen.TitleScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_442 extends net.minecraft.class_437 {
    public class_442() {}
    protected void method_25426() {}
    public void method_25393() {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
}
