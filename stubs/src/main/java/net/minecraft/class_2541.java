// Stand-in for the game class net.minecraft.block.VineBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2541 extends net.minecraft.class_2248 {
    public class_2541() {}
    /**
     * Only the parent's tick runs here; the game's vine spreads.
     */
    public void method_9514(net.minecraft.class_2680 p0, net.minecraft.class_3218 p1, net.minecraft.class_2338 p2, java.util.Random p3) { super.method_9514(p0, p1, p2, p3); }
}
