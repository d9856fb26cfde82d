// Stand-in for the game class net.minecraft.entity.attribute.EntityAttributeInstance (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1324 {
    public class_1324(net.minecraft.class_1320 p0, java.util.function.Consumer<net.minecraft.class_1324> p1) {}
    public void method_26835(net.minecraft.class_1322 p0) {}
    public void method_6192(double p0) {}
    /**
     * Always 0 here; the game computes base plus modifiers.
     */
    public double method_6194() { return 0; }
}
