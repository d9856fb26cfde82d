// Stand-in for the game class net.minecraft.client.gui.widget.SliderWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// Keeps its bounds and its value (0 to 1); a click or a drag puts the value where the mouse is along the slider, applies it (method_25344) and relabels the slider (method_25346).
public abstract class class_357 extends net.minecraft.class_339 {
    public double field_22753;
    public class_357(int p0, int p1, int p2, int p3, net.minecraft.class_2561 p4, double p5) {
        super(p0, p1, p2, p3, p4);
        this.field_22753 = p5;
    }
    /**
     * No keyboard handling here; in the game, the left and right arrow keys also step the value.
     */
    public void method_25348(double p0, double p1) { this.moveTo(p0); }
    protected void method_25349(double p0, double p1, double p2, double p3) { this.moveTo(p0); }
    // The knob is 8 wide, so the value runs from its centre at the left end to its centre at the right end.
    private void moveTo(double mouseX) {
        double old = this.field_22753;
        this.field_22753 = Math.max(0.0, Math.min(1.0, (mouseX - (this.field_22760 + 4)) / (this.field_22758 - 8)));
        if (this.field_22753 != old) this.method_25344();
        this.method_25346();
    }
    protected void method_25344() {}
    protected void method_25346() {}
}
