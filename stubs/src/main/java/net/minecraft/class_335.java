// Stand-in for the game class net.minecraft.client.gui.hud.ChatListenerHud (Minecraft 1.16.1, intermediary name): puts a chat message on the client's chat.
package net.minecraft;

public class class_335 implements net.minecraft.class_334 {
    public class_335() {}
    public void method_1794(net.minecraft.class_2556 p0, net.minecraft.class_2561 p1, java.util.UUID p2) { net.minecraft.class_310.method_1551().field_1705.method_1743().method_27147(p1); }
}
