// Stand-in for the game class net.minecraft.entity.ai.pathing.LandPathNodeMaker (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_14 extends net.minecraft.class_8 {
    public class_14() {}
    /**
     * Both give null, where the game returns a node type.
     */
    public static net.minecraft.class_7 method_58(net.minecraft.class_1922 p0, net.minecraft.class_2338 p1) { return null; }
    public static net.minecraft.class_7 method_59(net.minecraft.class_1922 p0, net.minecraft.class_2338.class_2339 p1, net.minecraft.class_7 p2) { return null; }
}
