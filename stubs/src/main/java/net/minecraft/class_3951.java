// Stand-in for the game class net.minecraft.server.WorldGenerationProgressLogger (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3951 implements net.minecraft.class_3949 {
    public int field_17468;
    public int field_17469;
    public class_3951(int p0) {}
    public int method_17672() { return 0; }
    public void method_17670(net.minecraft.class_1923 p0, net.minecraft.class_2806 p1) {}
}
