// Stand-in for the game class net.minecraft.client.gui.screen.ProgressScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_435 extends net.minecraft.class_437 implements net.minecraft.class_3536 {
    public class_435() {}
    // Esc does not close it.
    public boolean method_25422() { return false; }
}
