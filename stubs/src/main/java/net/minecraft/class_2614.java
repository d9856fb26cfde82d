// Stand-in for the game class net.minecraft.block.entity.HopperBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2614 extends net.minecraft.class_2621 implements net.minecraft.class_2615, net.minecraft.class_3000 {
    public class_2614() {}
    /**
     * This tick is empty, so no items move, unlike in the game.
     */
    public void method_16896() {}
}
