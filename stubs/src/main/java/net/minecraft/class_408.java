// Stand-in for the game class net.minecraft.client.gui.screen.ChatScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_408 extends net.minecraft.class_437 {
    public String field_18973;
    public net.minecraft.class_4717 field_21616;
    public net.minecraft.class_342 field_2382;
    public class_408() {}
    public void method_23945(String p0) {}
}
