// Stand-in for the game class net.minecraft.client.util.ScreenshotUtils (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_318 {
    public class_318() {}
    /**
     * Nothing is saved, and the consumer is never called; the game writes the image and reports
     * back.
     */
    public void method_1662(java.io.File p0, String p1, int p2, int p3, net.minecraft.class_276 p4, java.util.function.Consumer p5) {}
    public net.minecraft.class_1011 method_1663(int p0, int p1, net.minecraft.class_276 p2) { return null; }
}
