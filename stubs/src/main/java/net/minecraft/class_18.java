// Stand-in for the game class net.minecraft.world.PersistentState (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_18 {
    public class_18(String p0) {}
    public net.minecraft.class_2487 method_75(net.minecraft.class_2487 p0) { return null; }
    public void method_77(net.minecraft.class_2487 p0) {}
    public void method_80() {}
}
