// Stand-in for the game class net.minecraft.client.gui.screen.pack.AbstractPackScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A button for each pack (the others on the left, the enabled ones on the right; a click moves it across) and Done; closing applies the packs if they were changed here, then goes back.
public class class_5375 extends net.minecraft.class_437 {
    public final net.minecraft.class_5369<?> field_25468;
    public final net.minecraft.class_437 field_25469;
    public boolean field_25471;
    public class_5375(net.minecraft.class_437 parent, net.minecraft.class_2561 title, java.util.function.Function<Runnable, net.minecraft.class_5369<?>> organizer) {
        super(title);
        this.field_25469 = parent;
        this.field_25468 = organizer.apply(() -> {
            this.field_25471 = true;
            this.method_25423(this.field_22787, this.field_22789, this.field_22790);
        });
    }
    protected void method_25426() {
        super.method_25426();
        int[] row = {0};
        // Plain buttons take the place of the game's two scrolling pack lists, so rows past the
        // screen's height are placed off screen.
        this.field_25468.disabled().forEach(pack -> this.addPack(pack, 0, row[0]++));
        row[0] = 0;
        this.field_25468.method_29643().forEach(pack -> this.addPack(pack, 1, row[0]++));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 75, this.field_22790 - 48, 150, 20, new net.minecraft.class_2588("gui.done"), button -> this.method_25419()));
    }
    private void addPack(net.minecraft.class_5369.class_5371 pack, int column, int row) {
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 160 + 170 * column, 32 + 24 * row, 150, 20, pack.method_29650(), button -> pack.toggle()));
    }
    public void method_25419() {
        if (this.field_25471) this.field_25468.apply();
        this.field_22787.method_1507(this.field_25469);
    }
}
