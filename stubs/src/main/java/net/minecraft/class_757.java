// Stand-in for the game class net.minecraft.client.render.GameRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_757 {
    public net.minecraft.class_310 field_4015;
    public class_757() {}
    public net.minecraft.class_4184 method_19418() { return this.camera; }
    private final class_4184 camera = new class_4184();
    public void method_3172(net.minecraft.class_4587 p0, net.minecraft.class_4184 p1, float p2) {}
    public void method_3176() {}
    /** Draws a frame (nothing is drawn): the in-game hud while a world is open (unless F1 hid it with no screen open), then the overlay while one is set, else the open screen, at the mouse's position on the scaled window. */
    public void method_3192(float p0, long p1, boolean p2) {
        // The locals stand in the order a hook of the mod captures them: i, j, window, matrices.
        int i = (int) net.minecraft.class_312.scaledX(this.field_4015.field_1729.method_1603());
        int j = (int) net.minecraft.class_312.scaledY(this.field_4015.field_1729.method_1604());
        net.minecraft.class_1041 window = this.field_4015.method_22683();
        net.minecraft.class_4587 matrices = new net.minecraft.class_4587();
        // Draws the hud whatever p2 says; the game's also needs p2 true, the same test under which
        // it renders the world first.
        if (this.field_4015.field_1687 != null && (!this.field_4015.field_1690.field_1842 || this.field_4015.field_1755 != null)) this.field_4015.field_1705.method_1753(matrices, p0);
        if (this.field_4015.method_18506() != null) this.field_4015.method_18506().method_25394(matrices, i, j, p0);
        else if (this.field_4015.field_1755 != null) this.field_4015.field_1755.method_25394(matrices, i, j, p0);
    }
    public float method_3193() { return 0; }
    public void method_3198(net.minecraft.class_4587 p0, float p1) {}
    public boolean method_3202() { return false; }
}
