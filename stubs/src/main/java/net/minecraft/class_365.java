// Stand-in for the game class net.minecraft.client.gui.hud.SpectatorHud (Minecraft 1.16.1, intermediary name): a spectator's hotbar menu, which a hotbar key or the middle button opens; then a hotbar key selects its slot (pressed again, uses it), the wheel moves the selection over the slots that can be used, the middle button uses the selected one. Drawn (nothing is drawn), it draws its entries' icons and the selected one's name, and closes once its height has run down.
package net.minecraft;

public class class_365 extends net.minecraft.class_332 implements net.minecraft.class_536 {
    public long field_2198;
    public net.minecraft.class_531 field_2200;
    public class_365() {}
    public void method_1976(double p0) {
        int slot = this.field_2200.selected + (int) p0;
        while (slot >= 0 && slot <= 8 && !this.field_2200.enabled(slot)) slot += (int) p0;
        if (slot >= 0 && slot <= 8) {
            this.field_2198 = net.minecraft.class_156.method_658();
            this.use(slot);
        }
    }
    public void method_1977(int p0) {
        this.field_2198 = net.minecraft.class_156.method_658();
        if (this.field_2200 == null) this.field_2200 = new net.minecraft.class_531(this);
        else this.use(p0);
    }
    public float method_1981() { return net.minecraft.class_3532.method_15363((this.field_2198 - net.minecraft.class_156.method_658() + 5000L) / 2000.0F, 0.0F, 1.0F); }
    public void method_1983() {
        this.field_2198 = net.minecraft.class_156.method_658();
        if (this.field_2200 == null) this.field_2200 = new net.minecraft.class_531(this);
        else if (this.field_2200.selected != -1) this.use(this.field_2200.selected);
    }
    // The menu closes when its close slot is used.
    private void use(int slot) {
        if (this.field_2200.use(slot)) this.field_2200 = null;
    }
    /** Drawn by the in-game hud while the player spectates. */
    void render(net.minecraft.class_4587 matrices) {
        if (this.field_2200 == null) return;
        float height = this.method_1981();
        if (height <= 0.0F) {
            this.field_2200 = null;
            return;
        }
        // No hotbar background or selection frame is drawn, unlike the game.
        for (int slot = 0; slot < 9; slot++) {
            net.minecraft.class_537 command = this.field_2200.command(slot);
            if (command != null) command.method_2784(matrices, command.method_16893() ? 1.0F : 0.25F, (int) (height * 255.0F));
        }
        net.minecraft.class_537 selected = this.field_2200.selected < 0 ? null : this.field_2200.command(this.field_2200.selected);
        // Drawn at the screen's corner here; the game centres the name above the hotbar.
        this.method_27534(matrices, net.minecraft.class_310.method_1551().field_1772, selected != null ? selected.method_16892() : this.field_2200.method_2776().method_2781(), 0, 0, -1);
    }
}
