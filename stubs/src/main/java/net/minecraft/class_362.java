// Stand-in for the game class net.minecraft.client.gui.AbstractParentElement (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_362 extends net.minecraft.class_332 implements net.minecraft.class_4069 {
    private net.minecraft.class_364 focused;
    public class_362() {}
    public net.minecraft.class_364 method_25399() { return this.focused; }
    public void method_25395(net.minecraft.class_364 p0) { this.focused = p0; }
}
