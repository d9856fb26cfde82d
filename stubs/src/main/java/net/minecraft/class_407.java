// Stand-in for the game class net.minecraft.client.gui.screen.ConfirmChatLinkScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_407 extends net.minecraft.class_437 {
    public class_407(it.unimi.dsi.fastutil.booleans.BooleanConsumer p0, String p1, boolean p2) {}
}
