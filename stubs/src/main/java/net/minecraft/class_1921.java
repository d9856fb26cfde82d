// Stand-in for the game class net.minecraft.client.render.RenderLayer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1921 {
    public class_1921() {}
    public static net.minecraft.class_1921 method_23287(net.minecraft.class_2960 p0) { return null; }
    public java.util.Optional<net.minecraft.class_1921> method_23289() { return null; }
    public static net.minecraft.class_1921 method_23572(net.minecraft.class_2960 p0) { return null; }
    public net.minecraft.class_1921 method_23583() { return null; }
    public static net.minecraft.class_1921 method_23594() { return null; }
    public boolean method_24295() { return false; }
}
