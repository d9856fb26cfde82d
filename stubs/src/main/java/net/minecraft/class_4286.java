// Stand-in for the game class net.minecraft.client.gui.widget.CheckboxWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A press toggles it.
public class class_4286 extends net.minecraft.class_4264 {
    private boolean checked;
    public class_4286(int p0, int p1, int p2, int p3, net.minecraft.class_2561 p4, boolean p5) {
        super(p0, p1, p2, p3, p4);
        this.checked = p5;
    }
    public void method_25306() { this.checked = !this.checked; }
    public boolean method_20372() { return this.checked; }
}
