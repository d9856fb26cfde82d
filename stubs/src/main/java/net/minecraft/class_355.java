// Stand-in for the game class net.minecraft.client.gui.hud.PlayerListHud (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_355 extends net.minecraft.class_332 {
    public class_355() {}
    /**
     * Draws nothing here, unlike the game's player list.
     */
    public void method_1919(net.minecraft.class_4587 p0, int p1, net.minecraft.class_269 p2, net.minecraft.class_266 p3) {}
}
