// Stand-in for the game class net.minecraft.client.options.DoubleOption (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4067 extends net.minecraft.class_316 {
    public class_4067(String p0, double p1, double p2, float p3, java.util.function.Function p4, java.util.function.BiConsumer p5, java.util.function.BiFunction p6) {}
    public void method_18612(float p0) {}
}
