// Stand-in for the game class net.minecraft.village.TradeOffers (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3853 {
    public class_3853() {}
    public interface class_1652 {
        default net.minecraft.class_1914 method_7246(net.minecraft.class_1297 p0, java.util.Random p1) { return null; }
    }
}
