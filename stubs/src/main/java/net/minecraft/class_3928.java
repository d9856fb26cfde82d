// Stand-in for the game class net.minecraft.client.gui.screen.LevelLoadingScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3928 extends net.minecraft.class_437 {
    public class_3928() {}
    // Esc does not close it.
    public boolean method_25422() { return false; }
    /**
     * Draws nothing here; the game draws the map of chunk statuses.
     */
    public void method_17538(net.minecraft.class_4587 p0, net.minecraft.class_3953 p1, int p2, int p3, int p4, int p5) {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
}
