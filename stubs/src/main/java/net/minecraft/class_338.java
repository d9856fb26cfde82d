// Stand-in for the game class net.minecraft.client.gui.hud.ChatHud (Minecraft 1.16.1, intermediary name): a queued message is added at once (nothing is drawn).
package net.minecraft;

public class class_338 extends net.minecraft.class_332 {
    public class_338() {}
    public void method_27147(net.minecraft.class_2561 p0) { this.method_1812(p0); }
    public void method_1812(net.minecraft.class_2561 p0) {}
}
