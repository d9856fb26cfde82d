// Stand-in for the game class net.minecraft.world.PortalForcer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1946 {
    public class_1946() {}
    public boolean method_8654(net.minecraft.class_1297 p0) { return false; }
}
