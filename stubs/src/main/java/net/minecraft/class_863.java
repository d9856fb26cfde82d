// Stand-in for the game class net.minecraft.client.render.debug.DebugRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_863 {
    public net.minecraft.class_870 field_4539;
    public class_863() {}
    /**
     * Empty here: no debug overlay is drawn.
     */
    public void method_23099(net.minecraft.class_4587 p0, net.minecraft.class_4597.class_4598 p1, double p2, double p3, double p4) {}
    public static void method_23107(String p0, double p1, double p2, double p3, int p4, float p5, boolean p6, float p7, boolean p8) {}
    public boolean method_3713() { return false; }
    public interface class_864 {
    }
}
