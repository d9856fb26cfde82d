// Stand-in for the game class net.minecraft.client.item.ModelPredicateProviderRegistry (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5272 {
    public class_5272() {}
    public net.minecraft.class_1800 method_27878(net.minecraft.class_1792 p0, net.minecraft.class_2960 p1) { return null; }
}
