// Stand-in for the game class net.minecraft.client.gui.screen.pack.AbstractPackScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5375 extends net.minecraft.class_437 {
    public net.minecraft.class_5369 field_25468;
    public net.minecraft.class_437 field_25469;
    public boolean field_25471;
    public class_5375() {}
    public void method_25419() { super.method_25419(); }
}
