// Stand-in for the game class net.minecraft.client.Mouse (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_312 {
    public class_312() {}
    // The cursor's position in the window, and the button held since its press over an open screen (-1: none).
    private double x, y;
    private int activeButton = -1;
    /** The cursor's move (the window's cursor-position event): over an open screen (no overlay) a held button drags at the scaled position; then the position is taken. */
    public void method_1600(long p0, double p1, double p2) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (p0 != client.method_22683().method_4490()) return;
        if (client.field_1755 != null && client.method_18506() == null && this.activeButton != -1) {
            client.field_1755.method_25403(scaledX(p1), scaledY(p2), this.activeButton, scaledX(p1 - this.x), scaledY(p2 - this.y));
        }
        // No look movement is gathered here; the game adds each move to the cursor deltas that
        // turn the player's view while the cursor is locked.
        this.x = p1;
        this.y = p2;
    }
    // A place in the window on the scaled window (screens' coordinates).
    static double scaledX(double x) {
        net.minecraft.class_1041 window = net.minecraft.class_310.method_1551().method_22683();
        return x * window.method_4486() / window.method_4489();
    }
    static double scaledY(double y) {
        net.minecraft.class_1041 window = net.minecraft.class_310.method_1551().method_22683();
        return y * window.method_4502() / window.method_4506();
    }
    // A button's event from the window (p1 the button, p2 1 for a press), which the window's button state (GLFW.glfwGetMouseButton) takes: with a screen open (no overlay), its press or release goes to the screen at the cursor's scaled position;
    // with none, a press is the player's input (SpeedRunIGT takes it) and presses the button's key binding as a key's press does; a spectator's middle button uses the spectator hud's selected entry.
    public void method_1601(long p0, int p1, int p2, int p3) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (p0 != client.method_22683().method_4490()) return;
        if (p2 == 1) org.lwjgl.glfw.GLFW.HELD_MOUSE_BUTTONS.add(p1); else org.lwjgl.glfw.GLFW.HELD_MOUSE_BUTTONS.remove(p1);
        this.activeButton = p2 == 1 ? p1 : -1;
        if (client.field_1755 != null) {
            if (client.method_18506() != null) return;
            if (p2 == 1) client.field_1755.method_25402(scaledX(this.x), scaledY(this.y), p1);
            else client.field_1755.method_25406(scaledX(this.x), scaledY(this.y), p1);
            return;
        }
        // Releases stop here, and no binding is marked held; the game marks the button's key
        // binding pressed on a press and unpressed on a release.
        if (p2 != 1) return;
        com.redlimerl.speedrunigt.SpeedRunIGT.onPlayerInput();
        if (p1 == 2 && client.field_1724 != null && client.field_1724.method_7325()) client.field_1705.spectatorHud.method_1983();
        else net.minecraft.class_304.method_1420(net.minecraft.class_3675.class_307.field_1672.method_1447(p1));
    }
    // The wheel's turn (p2 the vertical one): with no screen open, a spectator's moves the open spectator menu's selection a slot a notch (down to the right).
    public void method_1598(long p0, double p1, double p2) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        // An open screen gets no scroll here, and a non-spectator's scroll does not change the
        // hotbar slot; the game does both, and it changes a spectator's fly speed when no menu is
        // open.
        if (p0 != client.method_22683().method_4490() || client.field_1755 != null || client.field_1724 == null || !client.field_1724.method_7325()) return;
        if (p2 != 0 && client.field_1705.spectatorHud.field_2200 != null) client.field_1705.spectatorHud.method_1976(-Math.signum(p2));
    }
    public double method_1603() { return this.x; }
    public double method_1604() { return this.y; }
    public void method_1606() {}
}
