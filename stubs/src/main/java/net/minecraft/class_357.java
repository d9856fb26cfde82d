// Stand-in for the game class net.minecraft.client.gui.widget.SliderWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_357 extends net.minecraft.class_339 {
    public double field_22753;
    public class_357(int p0, int p1, int p2, int p3, net.minecraft.class_2561 p4, double p5) {}
    protected void method_25344() {}
    protected void method_25346() {}
}
