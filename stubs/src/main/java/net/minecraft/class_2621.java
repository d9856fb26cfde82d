// Stand-in for the game class net.minecraft.block.entity.LootableContainerBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_2621 extends net.minecraft.class_2624 {
    public class_2621() {}
    public class_2621(net.minecraft.class_2591 p0) {}
    public boolean method_17489(net.minecraft.class_1657 p0) { return super.method_17489(p0); }
}
