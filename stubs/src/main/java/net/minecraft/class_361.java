// Stand-in for the game class net.minecraft.client.gui.widget.ToggleButtonWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_361 extends net.minecraft.class_339 {
    public class_361() {}
}
