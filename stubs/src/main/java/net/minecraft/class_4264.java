// Stand-in for the game class net.minecraft.client.gui.widget.AbstractPressableButtonWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_4264 extends net.minecraft.class_339 {
    public class_4264(int p0, int p1, int p2, int p3, net.minecraft.class_2561 p4) { super(p0, p1, p2, p3, p4); }
    public void method_25348(double p0, double p1) { this.method_25306(); }
    /**
     * Empty here; abstract in the game's class.
     */
    public void method_25306() {}
}
