// Stand-in for the game class net.minecraft.client.gui.widget.ButtonWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/**
 * A press runs the given action; drawn while hovered, it calls its tooltip supplier, a no-op
 * unless the seven-argument constructor supplied one.
 */
public class class_4185 extends net.minecraft.class_4264 {
    public class_4185(int p0, int p1, int p2, int p3, net.minecraft.class_2561 p4, net.minecraft.class_4185.class_4241 p5) {
        super(p0, p1, p2, p3, p4);
        this.pressAction = p5;
    }
    public class_4185(int p0, int p1, int p2, int p3, net.minecraft.class_2561 p4, net.minecraft.class_4185.class_4241 p5, net.minecraft.class_4185.class_5316 p6) {
        super(p0, p1, p2, p3, p4);
        this.pressAction = p5;
        this.tooltipSupplier = p6;
    }
    private class_4185.class_5316 tooltipSupplier = (button, matrices, mouseX, mouseY) -> {};
    // Drawn hovered, it shows its tooltip: its tooltip supplier is called.
    public void method_25359(net.minecraft.class_4587 p0, int p1, int p2, float p3) {
        super.method_25359(p0, p1, p2, p3);
        if (this.method_25367()) this.method_25352(p0, p1, p2);
    }
    public void method_25352(net.minecraft.class_4587 p0, int p1, int p2) { this.tooltipSupplier.onTooltip(this, p0, p1, p2); }
    private final class_4185.class_4241 pressAction;
    public void method_25306() { this.pressAction.onPress(this); }
    public interface class_4241 {
        void onPress(net.minecraft.class_4185 p0);
    }
    public interface class_5316 {
        void onTooltip(net.minecraft.class_4185 button, net.minecraft.class_4587 matrices, int mouseX, int mouseY);
    }
}
