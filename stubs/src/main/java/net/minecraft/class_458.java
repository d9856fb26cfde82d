// Stand-in for the game class net.minecraft.client.gui.screen.options.ControlsOptionsScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_458 extends net.minecraft.class_4667 {
    public class_458() {}
    public void method_19872(net.minecraft.class_4185 p0) {}
    protected void method_25426() { super.method_25426(); }
}
