// Stand-in for the game class net.minecraft.village.TradeOffer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1914 {
    public class_1914() {}
}
