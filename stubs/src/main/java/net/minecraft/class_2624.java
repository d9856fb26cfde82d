// Stand-in for the game class net.minecraft.block.entity.LockableContainerBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_2624 extends net.minecraft.class_2586 implements net.minecraft.class_1263, net.minecraft.class_3908 {
    public class_2624() {}
    /**
     * This is always false, while the game returns true when no lock stops the player.
     */
    public boolean method_17489(net.minecraft.class_1657 p0) { return false; }
}
