// Stand-in for the game class net.minecraft.client.gui.screen.DeathScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_418 extends net.minecraft.class_437 {
    public boolean field_18974;
    public int field_2451;
    public class_418() {}
    public void method_19808(net.minecraft.class_4185 p0) {}
    public void method_19809(net.minecraft.class_4185 p0) {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
    protected void method_25426() { super.method_25426(); }
}
