// Stand-in for the game class net.minecraft.block.NetherPortalBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2423 extends net.minecraft.class_2248 {
    public class_2423() {}
    public class_2423(net.minecraft.class_4970.class_2251 p0) { super(p0); }
    public boolean method_10352(net.minecraft.class_1936 p0, net.minecraft.class_2338 p1) { return false; }
}
