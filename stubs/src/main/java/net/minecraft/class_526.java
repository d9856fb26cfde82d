// Stand-in for the game class net.minecraft.client.gui.screen.world.SelectWorldScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The search field over the list of the saves' worlds (filtered as it is typed), Play Selected World, Create New World and Cancel.
public class class_526 extends net.minecraft.class_437 {
    public net.minecraft.class_528 field_3218;
    public net.minecraft.class_342 field_3220;
    private final net.minecraft.class_437 parent;
    public class_526(net.minecraft.class_437 parent) {
        super(new net.minecraft.class_2588("selectWorld.title"));
        this.parent = parent;
    }
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {
        this.field_3218.method_25394(p0, p1, p2, p3);
        this.field_3220.method_25394(p0, p1, p2, p3);
        super.method_25394(p0, p1, p2, p3);
    }
    protected void method_25426() {
        super.method_25426();
        this.field_3220 = new net.minecraft.class_342(this.field_22793, this.field_22789 / 2 - 100, 22, 200, 20, new net.minecraft.class_2588("selectWorld.search"));
        this.field_3220.method_1863(search -> this.field_3218.method_2750(() -> search, false));
        this.field_3218 = new net.minecraft.class_528(this, this.field_22787, this.field_22789, this.field_22790, 48, this.field_22790 - 64, 36, () -> this.field_3220.method_1882(), this.field_3218);
        this.method_25429(this.field_3220);
        this.method_25429(this.field_3218);
        // Only Play, Create and Cancel are made here; the game's screen also has Edit, Delete and
        // Re-Create, and keeps Play inactive until a world is selected.
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 154, this.field_22790 - 52, 150, 20, new net.minecraft.class_2588("selectWorld.select"), button -> java.util.Optional.ofNullable(this.field_3218.method_25334()).ifPresent(net.minecraft.class_528.class_4272::method_20174)));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 + 4, this.field_22790 - 52, 150, 20, new net.minecraft.class_2588("selectWorld.create"), button -> this.field_22787.method_1507(new net.minecraft.class_525(this, new net.minecraft.class_5292(net.minecraft.class_5285.method_28009())))));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 + 82, this.field_22790 - 28, 72, 20, new net.minecraft.class_2588("gui.cancel"), button -> this.field_22787.method_1507(this.parent)));
    }
    /** Esc goes back to the screen it was opened from, as the game's does. */
    public void method_25419() { this.field_22787.method_1507(this.parent); }
}
