// Stand-in for the game class net.minecraft.client.network.ClientCommandSource (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_637 implements net.minecraft.class_2172 {
    public class_637() {}
    public java.util.Collection method_17771() { return null; }
    public java.util.Collection method_17772() { return null; }
}
