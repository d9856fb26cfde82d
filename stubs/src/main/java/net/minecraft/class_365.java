// Stand-in for the game class net.minecraft.client.gui.hud.SpectatorHud (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_365 extends net.minecraft.class_332 {
    public long field_2198;
    public net.minecraft.class_531 field_2200;
    public class_365() {}
    public void method_1976(double p0) {}
    public void method_1977(int p0) {}
    public float method_1981() { return 0; }
    public void method_1983() {}
}
