// Stand-in for the game class net.minecraft.block.entity.BrewingStandBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2589 extends net.minecraft.class_2624 implements net.minecraft.class_3000 {
    public class_2589() {}
    /**
     * This tick is empty, so nothing brews, unlike in the game.
     */
    public void method_16896() {}
}
