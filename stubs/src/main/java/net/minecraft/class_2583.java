// Stand-in for the game class net.minecraft.text.Style (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2583 {
    public class_2583() {}
    public net.minecraft.class_2583 method_10949(net.minecraft.class_2568 p0) { return null; }
    public net.minecraft.class_2583 method_10958(net.minecraft.class_2558 p0) { return null; }
    public net.minecraft.class_2583 method_10975(String p0) { return null; }
    public net.minecraft.class_2583 method_10977(net.minecraft.class_124 p0) { return null; }
    public boolean method_10984() { return false; }
    public net.minecraft.class_2583 method_27703(net.minecraft.class_5251 p0) { return null; }
}
