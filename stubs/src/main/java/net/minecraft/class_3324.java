// Stand-in for the game class net.minecraft.server.PlayerManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3324 {
    public class_3324() {}
    public int method_14568() { return 0; }
    public java.util.List<net.minecraft.class_3222> method_14571() { return null; }
    public int method_14574() { return 0; }
    public boolean method_14579() { return false; }
    public net.minecraft.class_3222 method_14602(java.util.UUID p0) { return null; }
    public void method_14607(boolean p0) {}
}
