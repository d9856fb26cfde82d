// Stand-in for the game class net.minecraft.client.gui.screen.options.OptionsScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_429 extends net.minecraft.class_437 {
    private final net.minecraft.class_315 options;
    public class_429(net.minecraft.class_437 p0, net.minecraft.class_315 p1) { this.options = p1; }
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
    /**
     * Only two of the game's buttons are added here; the game's screen also has its other option
     * buttons and Done.
     */
    protected void method_25426() {
        super.method_25426();
        // Controls
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 155, this.field_22790 / 6 + 66, 150, 20, new net.minecraft.class_2588("options.controls"), button -> this.field_22787.method_1507(new net.minecraft.class_458())));
        // Resource Packs: the options keep the packs enabled there.
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 + 5, this.field_22790 / 6 + 108, 150, 20, new net.minecraft.class_2588("options.resourcepack"), button -> this.field_22787.method_1507(new net.minecraft.class_519(this, this.field_22787.method_1520(),
                manager -> this.options.resourcePacks = manager.enabled().stream().map(net.minecraft.class_3288::name).collect(java.util.stream.Collectors.toList())))));
    }
}
