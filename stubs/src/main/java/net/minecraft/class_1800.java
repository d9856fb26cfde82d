// Stand-in for the game class net.minecraft.client.item.ModelPredicateProvider (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1800 {
    float call(net.minecraft.class_1799 p0, net.minecraft.class_638 p1, net.minecraft.class_1309 p2);
}
