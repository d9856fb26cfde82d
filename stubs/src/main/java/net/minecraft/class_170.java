// Stand-in for the game class net.minecraft.advancement.AdvancementRewards (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_170 {
    public class_170() {}
    /**
     * Grants no reward here, unlike the game.
     */
    public void method_748(net.minecraft.class_3222 p0) {}
}
