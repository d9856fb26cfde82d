// Stand-in for the game class net.minecraft.client.gui.widget.ButtonListWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_353 extends net.minecraft.class_4265 {
    public class_353() {}
    public void method_20408(net.minecraft.class_316[] p0) {}
}
