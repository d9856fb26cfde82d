// Stand-in for the game class net.minecraft.client.gui.ParentElement (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_4069 extends net.minecraft.class_364 {
    default java.util.Optional method_19355(double p0, double p1) { return null; }
    default void method_20085(net.minecraft.class_364 p0) {}
    default void method_25395(net.minecraft.class_364 p0) {}
    default java.util.List<? extends net.minecraft.class_364> method_25396() { return null; }
    default net.minecraft.class_364 method_25399() { return null; }
}
