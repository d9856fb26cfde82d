// Stand-in for the game class net.minecraft.client.gui.hud.InGameHud (Minecraft 1.16.1, intermediary name): names and types; a chat message goes through its chat listener to its chat; a spectator's hud is its spectator hud.
package net.minecraft;

public class class_329 extends net.minecraft.class_332 {
    private final net.minecraft.class_338 chatHud = new net.minecraft.class_338();
    private final net.minecraft.class_335 chatListener = new net.minecraft.class_335();
    // The spectator hud, which the client hands a spectator's hotbar keys, wheel and middle button.
    final net.minecraft.class_365 spectatorHud = new net.minecraft.class_365();
    public class_329() {}
    public net.minecraft.class_338 method_1743() { return this.chatHud; }
    /**
     * Always null here, where the game gives the camera's player.
     */
    public net.minecraft.class_1657 method_1737() { return null; }
    public void method_1747() {}
    public void method_1748() {}
    /** Its render (nothing is drawn): while the player spectates, the spectator hud is drawn. */
    public void method_1753(net.minecraft.class_4587 p0, float p1) {
        net.minecraft.class_746 player = net.minecraft.class_310.method_1551().field_1724;
        if (player != null && player.method_7325()) this.spectatorHud.render(p0);
    }
    public void method_1755(net.minecraft.class_2556 p0, net.minecraft.class_2561 p1, java.util.UUID p2) { this.chatListener.method_1794(p0, p1, p2); }
    public void method_1759(float p0, net.minecraft.class_4587 p1) {}
    public void method_1760(net.minecraft.class_4587 p0) {}
    public void method_1763(net.minecraft.class_2561 p0, net.minecraft.class_2561 p1, int p2, int p3, int p4) {}
}
