// Stand-in for the game class net.minecraft.server.world.ThreadedAnvilChunkStorage (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/**
 * Every method here returns null or does nothing, unlike the game's chunk storage, which gives
 * real chunk holders, futures and tags.
 */
public class class_3898 {
    public it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap field_17213;
    public net.minecraft.class_3218 field_17214;
    public class_3898() {}
    public java.util.concurrent.CompletableFuture method_17225(net.minecraft.class_1923 p0, net.minecraft.class_3193 p1, net.minecraft.class_2806 p2, java.util.List p3) { return null; }
    public net.minecraft.class_3193 method_17255(long p0) { return null; }
    public net.minecraft.class_2487 method_17979(net.minecraft.class_1923 p0) { return null; }
    public static class class_3208 {
        public net.minecraft.class_1297 field_18247;
        public java.util.Set field_18250;
        public class_3208() {}
        public void method_18730(net.minecraft.class_2596 p0) {}
    }
}
