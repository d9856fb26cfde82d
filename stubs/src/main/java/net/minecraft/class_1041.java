// Stand-in for the game class net.minecraft.client.util.Window (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A window of the game's default size, 854 x 480 pixels, at GUI scale 2; no window is opened.
public class class_1041 {
    public class_1041() {}
    public int method_4486() { return 854 / 2; }
    public int method_4489() { return 854; }
    /**
     * Always 0, unlike the game's GLFW window handle.
     */
    public long method_4490() { return 0; }
    public double method_4495() { return 2; }
    public int method_4502() { return 480 / 2; }
    public int method_4506() { return 480; }
}
