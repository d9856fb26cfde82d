// Stand-in for the game class net.minecraft.block.BlockState (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2680 extends net.minecraft.class_4970.class_4971 {
    public class_2680() {}
    class_2680(class_2248 block) { super(block); }
}
