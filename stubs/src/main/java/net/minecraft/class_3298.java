// Stand-in for the game class net.minecraft.resource.Resource (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3298 extends java.io.Closeable {
    default java.io.InputStream method_14482() { return null; }
    default net.minecraft.class_2960 method_14483() { return null; }
}
