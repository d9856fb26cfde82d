// Stand-in for the game class net.minecraft.client.gui.screen.options.ControlsOptionsScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_458 extends net.minecraft.class_4667 {
    public class_458() {}
    /**
     * Empty here; in the game this press resets every key binding to its default.
     */
    public void method_19872(net.minecraft.class_4185 p0) {}
    protected void method_25426() {
        super.method_25426();
        // Mouse Settings (its screen is not stood in), then Reset Keys, whose press is method_19872.
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 155, 18, 150, 20, new net.minecraft.class_2588("options.mouse_settings"), button -> {}));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 155, this.field_22790 - 29, 150, 20, new net.minecraft.class_2588("controls.resetAll"), this::method_19872));
    }
}
