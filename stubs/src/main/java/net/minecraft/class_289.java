// Stand-in for the game class net.minecraft.client.render.Tessellator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_289 {
    public class_289() {}
    public static net.minecraft.class_289 method_1348() { return null; }
    public net.minecraft.class_287 method_1349() { return null; }
    public void method_1350() {}
}
