// Stand-in for the game class net.minecraft.entity.ai.pathing.PathNodeMaker (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_8 {
    public class_8() {}
    public void method_15(boolean p0) {}
    /**
     * Null here, where the game's subclasses each return a node type.
     */
    public net.minecraft.class_7 method_25(net.minecraft.class_1922 p0, int p1, int p2, int p3) { return null; }
}
