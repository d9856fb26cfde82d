// Stand-in for the game class net.minecraft.client.gui.hud.BossBarHud (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_337 extends net.minecraft.class_332 {
    public net.minecraft.class_310 field_2058;
    public class_337() {}
    public void method_1796(net.minecraft.class_4587 p0) {}
}
