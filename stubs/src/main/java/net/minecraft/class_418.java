// Stand-in for the game class net.minecraft.client.gui.screen.DeathScreen (Minecraft 1.16.1, intermediary name): the respawn (in hardcore: spectate) and title-screen buttons, whose handlers (as the game menu's) do nothing, and the ticks since death.
package net.minecraft;

public class class_418 extends net.minecraft.class_437 {
    public boolean field_18974;
    public int field_2451;
    public class_418() { this(null, false); }
    /**
     * The death message is dropped here; the game shows it on the screen.
     */
    public class_418(net.minecraft.class_2561 message, boolean hardcore) {
        super(new net.minecraft.class_2588(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.field_18974 = hardcore;
    }
    public void method_19808(net.minecraft.class_4185 p0) {}
    // Esc does not close it.
    public boolean method_25422() { return false; }
    public void method_19809(net.minecraft.class_4185 p0) {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
    public void method_25393() {
        super.method_25393();
        this.field_2451++;
    }
    protected void method_25426() {
        super.method_25426();
        this.field_2451 = 0;
        // Both buttons work at once here; the game keeps them disabled until 20 ticks after death.
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 100, this.field_22790 / 4 + 72, 200, 20, new net.minecraft.class_2588(this.field_18974 ? "deathScreen.spectate" : "deathScreen.respawn"), this::method_19809));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 100, this.field_22790 / 4 + 96, 200, 20, new net.minecraft.class_2588("deathScreen.titleScreen"), this::method_19808));
    }
}
