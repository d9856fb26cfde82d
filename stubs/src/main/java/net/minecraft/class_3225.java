// Stand-in for the game class net.minecraft.server.network.ServerPlayerInteractionManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3225 {
    public net.minecraft.class_3222 field_14008;
    public class_3225() {}
    public net.minecraft.class_1934 method_14257() { return null; }
    public boolean method_14266(net.minecraft.class_2338 p0) { return false; }
}
