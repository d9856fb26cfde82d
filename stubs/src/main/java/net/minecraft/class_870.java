// Stand-in for the game class net.minecraft.client.render.debug.StructureDebugRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_870 implements net.minecraft.class_863.class_864 {
    public net.minecraft.class_310 field_4624;
    public class_870() {}
    /**
     * Draws no structure boxes here.
     */
    public void method_23109(net.minecraft.class_4587 p0, net.minecraft.class_4597 p1, double p2, double p3, double p4) {}
}
