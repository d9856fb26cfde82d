// Stand-in for the game class net.minecraft.nbt.NbtIo (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2507 {
    public class_2507() {}
    public static void method_10634(net.minecraft.class_2487 p0, java.io.OutputStream p1) {}
}
